/*
 * Drives a base radio's alignment screen through a Session. open queues a rule that reads the
 * radio's kind flags and transmit frequency; when that answer arrives on the Swing thread, the
 * flags are stored and buildScreen lays out the simulcast tab and status bar, queues the tab's
 * read rules and binds its fields and buttons to write rules through a GenericListener. The kind
 * getters return false until that first answer. Errors from any rule reach the user through
 * popupError, by code or by text.
 */
package css.device.platform.summit.screens.alignment;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.Session;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.component.GenericListener;
import css.device.common.util.DeviceErrorCodes;
import pnm.ui.PnmDialog;
import pnm.ui.UIInternalFrame;

/**
 * The alignment screen of a base radio: learns the radio's kind, then shows the simulcast tab in
 * its window with a status bar, reads the radio and runs the tab's rules on the user's actions.
 */
public class SummitAlignmentScreen
{
    private static final CssLogger LOG = CssLogger.getCssLogger(SummitAlignmentScreen.class);

    /** The texts of the error codes. */
    private static final Map<Integer, String> ERROR_TEXTS = Map.of(
        -327686, "Invalid Simulcast Transmit Offset Delay: enter a value between 0 and 1000 usec with at most one decimal.",
        -327688, "Unable to read the Digital Simulcast Transmit Offset Delay.",
        -327689, "Unable to update the Simulcast Test Pattern.",
        -327690, "Invalid Transmit Frequency.",
        -327693, "Unable to set the Digital Simulcast Transmit Offset Delay.",
        -327700, "Unable to read the Transmit Frequency.",
        -327701, "Unable to set the Analog Simulcast Transmit Offset Delay.",
        -327864, "Unable to read the Analog Simulcast Transmit Offset Delay.");

    private final String m_host;

    private final Session m_session;

    private final UIInternalFrame m_window = new UIInternalFrame("Alignment");

    /**
     * The tab is built with this screen before the radio's kind is read, so any flag it reads
     * through the getters at that point is still false.
     */
    private final SummitAstroSimulcastAlignment m_simulcastTab = new SummitAstroSimulcastAlignment(this);

    /**
     * Set from the kind answer in RadioKind_Rule.update, always before buildScreen runs; a read
     * value of 1 gives true, any other value false.
     */
    private boolean m_isMsBR;

    private boolean m_isConvBR;

    private boolean m_isSimulcastApplication;

    private boolean m_isDeviceInServiceMode;

    /**
     * The screen of the base radio at the host address.
     */
    public SummitAlignmentScreen(String host)
    {
        m_host = host;
        m_session = new Session(host);
    }

    /**
     * Opens the screen: its window is filled and shown once the radio's kind is read. Call on the
     * Swing thread.
     */
    public UIInternalFrame open()
    {
        // The rule runs asynchronously, so this returns the still empty, unshown window at once;
        // buildScreen fills and shows it later on the Swing thread.
        m_session.run(new RadioKind_Rule());
        return m_window;
    }

    public boolean isMsBR()
    {
        return m_isMsBR;
    }

    public boolean isConvBR()
    {
        return m_isConvBR;
    }

    public boolean isSimulcastApplication()
    {
        return m_isSimulcastApplication;
    }

    public boolean isDeviceInServiceMode()
    {
        return m_isDeviceInServiceMode;
    }

    /**
     * Shows the error popup of the code.
     */
    public void popupError(int code)
    {
        // An unknown code gets a generic text: code 5 lies in the general range 1 to 255 and gives
        // "Device error 5", while -327999 gives "Error -327999".
        String text = ERROR_TEXTS.get(code);
        if (text == null)
        {
            text = (DeviceErrorCodes.isInGeneralErrorRange(code) ? "Device error " : "Error ") + code;
        }
        popupError(text);
    }

    /**
     * Shows the error popup with the text.
     */
    public void popupError(String text)
    {
        PnmDialog.error(m_window, text);
    }

    /**
     * Builds the window with the simulcast tab, reads the radio and wires the tab to its rules.
     */
    private void buildScreen(int txFrequency)
    {
        LOG.enter("buildScreen", txFrequency);
        SummitAstroSimulcastAlignment tab = m_simulcastTab;
        JLabel statusBar = new JLabel(" ");
        statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
        tab.buildScreen(m_window, new StatusBarListener(statusBar));
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Simulcast", tab);
        m_window.getContentPane().add(tabs, BorderLayout.CENTER);
        m_window.getContentPane().add(statusBar, BorderLayout.SOUTH);
        tab.initialize();

        // The session's single sender thread sends these in this order and posts their updates to
        // the Swing thread in the same order, all after the kind rule whose update called this
        // method.
        m_session.run(tab.new GetSimultcastTxFrequency_Rule());
        m_session.run(tab.new GetTestPattern_Rule());
        m_session.run(tab.new GetSimultcastDelay_Rule());
        if (tab.hasAnalogTransmitField())
        {
            m_session.run(tab.new GetAnalogSimultcastDelay_Rule());
        }
        // The frequency read rule above is queued either way; this applies the kind answer's
        // frequency at once as a success (status 0), and that read rule's update arrives only
        // after this call.
        if (!m_isSimulcastApplication)
        {
            // Outside a simulcast application the frequency comes with the radio's kind.
            tab.updateTxFreq(0, new Integer[] { txFrequency });
        }

        GenericListener listener = tab.getGenericListener();
        listener.setSession(m_session);
        listener.addRule(tab.m_voCurrentTransmitOffsetDelay, () -> tab.new SetSimultcastDelayTemporary_Rule());
        listener.addRule(tab.m_storeTransmitOffsetDelayBtn, () -> tab.new StoreSimulcastTransmitOffsetDelay_Rule());
        if (tab.hasAnalogTransmitField())
        {
            listener.addRule(tab.m_voCurrentAnalogTransmitOffsetDelay, () -> tab.new SetAnalogSimultcastDelayTemporary_Rule());
            // The store button then holds two rules, so each press queues the digital store rule
            // first and the analog one second.
            listener.addRule(tab.m_storeTransmitOffsetDelayBtn, () -> tab.new StoreAnalogSimulcastTransmitOffsetDelay_Rule());
        }
        // The supplier checks isInitiateTestPattern at each press, so the same button starts or
        // stops the pattern depending on the tab's state at that moment.
        listener.addRule(tab.getTestPatternButton(), () -> tab.isInitiateTestPattern()
            ? tab.new InitiateTestPattern_Rule() : tab.new StopTestPattern_Rule());

        // Packing after all content is added sizes the window to the tab and status bar before it
        // is shown.
        m_window.pack();
        m_window.setVisible(true);
        LOG.exit("buildScreen");
    }

    /**
     * Reads the radio's kind and Tx frequency, then builds the screen.
     */
    private class RadioKind_Rule extends Rule
    {
        @Override
        public MessageIfc getMessage(SessionIfc session)
        {
            // Parameters without values are read with SNMP GET; Session maps each name under
            // protocol key 0, for example "0.sMsBR", to an object, and returns each value as a
            // one-element Integer[].
            Message request = new Message();
            request.addParameter("sMsBR", Integer[].class);
            request.addParameter("sConventional", Integer[].class);
            request.addParameter("sSimulcastApplication", Integer[].class);
            request.addParameter("sServiceMode", Integer[].class);
            request.addParameter("sTxFrequency", Integer[].class);
            request.setProtocolKey(0);
            return request;
        }

        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response)
        {
            // On failure no screen is built, so the window stays empty and the setVisible in
            // buildScreen is never reached; only the error box appears.
            if (iStatus != 0)
            {
                LOG.error("update - the base radio at " + m_host + " does not answer");
                popupError("Unable to read the base radio at " + m_host + ".");
                return false;
            }
            m_isMsBR = value(response, "sMsBR") == 1;
            m_isConvBR = value(response, "sConventional") == 1;
            m_isSimulcastApplication = value(response, "sSimulcastApplication") == 1;
            m_isDeviceInServiceMode = value(response, "sServiceMode") == 1;
            buildScreen(value(response, "sTxFrequency"));
            return true;
        }

        private int value(MessageIfc response, String name)
        {
            // Session answers an Integer[].class parameter with a one-element array, so element 0
            // is the value.
            return ((Integer[]) response.getParameterValue(name))[0];
        }
    }

    /**
     * Opens the screen for the base radio at the address given as the argument.
     */
    public static void main(String[] args)
    {
        // open must run on the Swing thread, so the whole setup is posted there.
        SwingUtilities.invokeLater(() ->
        {
            JFrame frame = new JFrame("Alignment " + args[0]);
            JDesktopPane desktop = new JDesktopPane();
            // args[0] is the radio's address; the internal frame is added to the desktop while
            // still empty and is shown once buildScreen has filled it.
            desktop.add(new SummitAlignmentScreen(args[0]).open());
            frame.setContentPane(desktop);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(800, 500);
            frame.setVisible(true);
        });
    }
}
