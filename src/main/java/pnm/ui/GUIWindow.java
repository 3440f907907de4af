package pnm.ui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * A window built of field groups, one under the other, with pull-down menus and a status bar.
 * Its buttons, menu items and closing post events to the window's listener.
 */
public class GUIWindow extends JFrame
{
    /** The field groups, one under the other. */
    private final JPanel m_groups = new JPanel();

    /** The status bar; shown once addStatusBar is called. */
    private final JLabel m_statusBar = new JLabel(" ");

    /** The pull-down menus by name. */
    private final Map<String, JMenu> m_menus = new HashMap<String, JMenu>();

    /**
     * Creates an empty window with the given title.
     */
    public GUIWindow(String title)
    {
        this(title, 0);
    }

    /**
     * Creates an empty window with the given title. The type says what kind of window the caller
     * builds in it; every kind is laid out the same way.
     */
    public GUIWindow(String title, int type)
    {
        super(title);
        m_groups.setLayout(new BoxLayout(m_groups, BoxLayout.Y_AXIS));
        getContentPane().add(m_groups, BorderLayout.CENTER);
    }

    /** Sets the window's icon from the named file of the images folder. */
    public void setWindowIcon(String file)
    {
        setIconImage(ImageFactory.getImage(file).getImage());
    }

    /** Sets the window's title. */
    public void setWindowTitle(String title)
    {
        setTitle(title);
    }

    /** Shows the status bar at the bottom of the window. */
    public void addStatusBar()
    {
        m_statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
        getContentPane().add(m_statusBar, BorderLayout.SOUTH);
    }

    /** Shows the text in the status bar. */
    public void updateStatusBar(String text)
    {
        m_statusBar.setText(text);
    }

    /** Adds a pull-down menu of the given name, with its description, to the menu bar. */
    public void addPulldownMenu(String menu, String description)
    {
        if (getJMenuBar() == null)
        {
            setJMenuBar(new JMenuBar());
        }
        JMenu pulldown = new JMenu(menu);
        pulldown.getAccessibleContext().setAccessibleDescription(description);
        getJMenuBar().add(pulldown);
        m_menus.put(menu, pulldown);
    }

    /** Adds the item, with its description, to the named pull-down menu. */
    public void addPulldownMenuItem(String menu, UIMenuItem item, String description)
    {
        item.getAccessibleContext().setAccessibleDescription(description);
        m_menus.get(menu).add(item);
    }

    /** Adds a field group below those added before. */
    public void addFieldGroup(UIConfigGroup group)
    {
        m_groups.add(group);
    }

    /**
     * Centres the window on the screen. A window not sized yet is packed first, so that it is
     * its own size that is centred.
     */
    public void centerWindow()
    {
        if (getWidth() == 0)
        {
            pack();
        }
        setLocation((UIConstants.SCREEN_WIDTH - getWidth()) / 2,
                    (UIConstants.SCREEN_HEIGHT - getHeight()) / 2);
    }

    /** Shows the window and brings it to the front. */
    public void showWindow()
    {
        setVisible(true);
        toFront();
    }

    /** Hides the window; showWindow shows it again. */
    public void hideWindow()
    {
        setVisible(false);
    }

    /**
     * Makes closing the window post the event with its attributes to the listener, in place of
     * closing it: the listener decides what happens.
     */
    public void setCloseEvent(String event, Object[] attributes, PnmActiveObject listener)
    {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                PnmEventDistributor.generateEvent(new PnmEvent(event, attributes), listener);
            }
        });
    }

    /**
     * Updates the window from an event. A window that shows updates overrides this; here it does
     * nothing.
     */
    public void updateWindow(PnmEvent event)
    {
    }

    /** Closes the window for good. */
    public void kill()
    {
        dispose();
    }
}
