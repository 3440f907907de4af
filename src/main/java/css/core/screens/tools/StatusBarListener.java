/*
 * Shows per-component help texts in one status bar: registerComponent stores a component's text
 * and attaches this one listener for both mouse and focus events; entering or focusing looks the
 * text up by event source, while exiting or losing focus resets the bar to a single space.
 */
package css.core.screens.tools;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Shows a component's help text in the status bar while the mouse is over it or it has the focus.
 */
public class StatusBarListener extends MouseAdapter implements FocusListener
{
    private final JLabel m_statusBar;

    private final Map<Object, String> m_helpTexts = new HashMap<>();

    public StatusBarListener(JLabel statusBar)
    {
        m_statusBar = statusBar;
    }

    public void registerComponent(JComponent component, String helpText)
    {
        // Registering a component again replaces its text but adds this listener a second time, so
        // each of its events then arrives twice.
        m_helpTexts.put(component, helpText);
        component.addMouseListener(this);
        component.addFocusListener(this);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        m_statusBar.setText(m_helpTexts.get(e.getSource()));
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        m_statusBar.setText(" ");
    }

    @Override
    public void focusGained(FocusEvent e)
    {
        m_statusBar.setText(m_helpTexts.get(e.getSource()));
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        m_statusBar.setText(" ");
    }
}
