package swdl.Gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * A small window telling the user to wait while something long runs (loading a DNS file); it
 * shows itself at once and goes with killWindow.
 */
public class ProgressSplashWindow extends JWindow
{
    private static final long serialVersionUID = 1L;

    public ProgressSplashWindow(String message)
    {
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        panel.add(new JLabel(message + ", please wait..."), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void killWindow()
    {
        dispose();
    }
}
