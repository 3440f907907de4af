package swdl.Gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.Timer;

import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Toolbar of nine fixed buttons. Each button's position is its index in m_buttons,
 * m_buttonStrings, m_toolTipStrings, m_eventNames and every enabled-state array, so all of these
 * must keep the same order and length.
 */
public class SwdlToolBar extends JToolBar implements SwdlConstants, ActionListener {
    
    /** Name of this class used in log messages */
    public static final String FILE = "SwdlToolBar";
    
    /** Final integer to denote the Change Vlan button */
    static public final int CHANGE_VLAN_INDEX = 8;

    /** Object of Swdl button New */
    private JButton m_new;
    /** Object of Swdl Button  GetVersion*/
    private JButton m_getVersion;
    /** Object of Swdl Button StartOperation */
    private JButton m_startOperation;
    /** Object of Swdl Button viewDetail */
    private JButton m_viewDetail;
    /** Object of Swdl Button ViewError */
    private JButton m_viewErrors;
    /** Object of Swdl Button Button Cancel */
    private JButton m_cancel;
    /** Object of Swdl Button Return To Main */
    protected JButton m_returnToMain;
    /** Object of Swdl Button Exit */
    protected JButton m_exit;
    /** Object of Swdl Button Connect */
    protected JButton m_btnConnect;
    /** Object of button to change Vlans */
    private JButton m_changeVlan;
    
    /** Total number of buttons */
    private int m_numOfButtons = 9;
    
    /** buttons */
    private JButton [] m_buttons = new JButton[m_numOfButtons];
    
    /** name of the buttons */
    private String [] m_buttonStrings = {
            "New",
            "Connect",
            "Get Version",
            "Start Operation",
            "View Details",
            "View Errors",
            "Cancel",
            "Return To Start",
            "Change Vlan"
    };
    
    /** tool tips of the buttons */
    private String [] m_toolTipStrings = {
            "Create a new Operation",
            "Connect to the selected Site",
            "Display the Get Version Window",
            "Initiate the Operation",
            "View the detailed status of the current Operation",
            "View errors",
            "Cancel the current running Operation",
            "Return to Main - SWDL mode selection window",
            "Change Vlan"
    };
    
    /** event name of the buttons */
    private String [] m_eventNames = {
            "NEW_OP",
            "CONNECTBUTTON",
            "GTVR",
            "DWLD",
            "VIEWDET",
            "VIEWERR",
            "CNCL",
            "R2MAIN",
            "CHANGEVLAN"
    };
    
    /** blink stuff */
    protected javax.swing.Timer m_blinkTimer;
    /** Blinking Timer count */
    protected int m_count1 = 0, m_count2 = 0;
    /** Color toggle value */
    protected boolean m_blinkColor = true, m_blinkBlack = false;
    /** When true, change the button label back */
    protected boolean m_changeLabel = true, m_changeLabel2 = false;;
    /** previous swdl button  event label */
    protected String m_prevLabel;
    /** Swdl button  event label */
    protected String m_buttonLabel, m_buttonLabel2 = null;
    /** Swdl button color */
    protected Color m_color, m_prevColor;
    /** Swdl button index */
    protected int m_buttonIndex;
    /** To check if the button is current blinking or not */
    protected boolean blinkingFlag = false;
    
    /** The swdl Event listener */
    private PnmActiveObject m_listener;
    
    /** The attribute array (arguments associated with the event) */
    private Object [] m_attr;

    /**
     * constructor calls the constructor of the parent class 
     */
    public SwdlToolBar () {
        super();

        // Keeps the toolbar docked so it cannot be dragged out of its container.
        setFloatable(false);

        m_new = new JButton(m_buttonStrings[0]);
        m_btnConnect = new JButton(m_buttonStrings[1]);
        m_getVersion = new JButton(m_buttonStrings[2]);
        m_startOperation = new JButton(m_buttonStrings[3]);
        m_viewDetail = new JButton(m_buttonStrings[4]);
        m_viewErrors = new JButton(m_buttonStrings[5]);
        m_cancel = new JButton(m_buttonStrings[6]);
        m_returnToMain = new JButton(m_buttonStrings[7]);
        m_changeVlan = new JButton (m_buttonStrings[CHANGE_VLAN_INDEX]);
        m_buttons[0] = m_new;
        m_buttons[1] = m_btnConnect;
        m_buttons[2] = m_getVersion;
        m_buttons[3] = m_startOperation;
        m_buttons[4] = m_viewDetail;
        m_buttons[5] = m_viewErrors;
        m_buttons[6] = m_cancel;
        m_buttons[7] = m_returnToMain;
        m_buttons[CHANGE_VLAN_INDEX] = m_changeVlan;
        for (int iIndex = 0; iIndex < m_buttons.length; iIndex++) {
            m_buttons[iIndex].setToolTipText(m_toolTipStrings[iIndex]);
            // The toolbar itself handles every button click and also every blink timer tick in
            // actionPerformed.
            m_buttons[iIndex].addActionListener(this);
        }

        initialize();

        addElements();
    }
    
    /**
     * Adds the button elements to the tool bar
     */
    private void addElements () {
        
        // Replaces JToolBar's default layout so the buttons are added left to right in array
        // order.
        setLayout(new BoxLayout (this, BoxLayout.X_AXIS));

        for(int iIndex=0; iIndex<m_numOfButtons; iIndex++) {
            add(m_buttons[iIndex]);
        }
    }

    /**
     * This method sets the initial button state: only "Connect", "View Details"
     * and "Return To Start" are enabled
     */
    public void initialize () {
        // Entries follow the button order: New, Connect, Get Version, Start Operation, View
        // Details, View Errors, Cancel, Return To Start, Change Vlan.
        boolean arrButtonEnabled[] = { false, true, false, false, true, false, false, true, false };
        enableButtons(arrButtonEnabled);
    }
    
     /**
     * This method disables the cancel Swdl button 
     */
    public void cancelOperation() {
        m_cancel.setEnabled(false);
    }
    
    /**
     * This method used to finish a operation, disables all the Swdl buttons except "New",
     *             "Get Version", "View Details", "View Errors" and "Return To Start"
     */
    public void finishOperation() {
        
        // Restores the Start Operation label and colour if it is blinking. enableButtons runs
        // afterwards, so the array below decides the final enabled state.
        stopBlinkButton(3);
        boolean arrButtonEnabled[] = { true, false, true, false, true, true, false, true, false };
        enableButtons(arrButtonEnabled);
    }
    
    /**
     * Enables and disables the Swdl buttons  
     */
    public void newOperation() {
        boolean arrButtonEnabled[] = { false, true, true, true, true, true, false, true, true };
        enableButtons(arrButtonEnabled);
        
    }
    
    /**
     * This method used to reset an operation, disables the "New" and "Cancel"
     * buttons and enables all others
     */
    public void resetOperation() {
        try
        {
            // stopBlinkButton leaves Start Operation disabled, so enableButtons must come after it
            // to enable the button again.
            stopBlinkButton(3);
            boolean arrButtonEnabled[] = { false, true, true, true, true, true, false, true, true };
            enableButtons(arrButtonEnabled);
        } 
        catch (Exception e)
        {
            // Any exception is logged and dropped, so the buttons may be left with only some of
            // their states applied.
            SwdlLogger.warn(FILE,"Caught exception in resetOperation()");
        }
    }
    
    /**
     * Enables and disables the Swdl buttons 
     * @param   opName  The name of the Operation
     */
    public void startOperation(String opName) {
        boolean arrButtonEnabled[] = { false, false, true, false, true, true, false, false, false};
        enableButtons(arrButtonEnabled);
        // Blinking starts after enableButtons, or the array would disable the blinking button. The
        // button shows as enabled, but its click listener is removed, so clicks send no event
        // while it blinks.
        startBlinkButton(3, Color.green, opName, 250);
    }
    
    /**
     * This method sets the Swdl event names
     * @param index  The button index
     * @param name   The event name
     */
    public void setEventName(int index, String name) {
        // An index outside 0..m_numOfButtons-1 is ignored without any message.
        if (index >= 0 && index < m_numOfButtons) {
            m_eventNames[index] = name;
        }
    }
    
    /**
     * This method sets the Swdl events listener and attribute  
     * @param listener  the receiver of the button events
     * @param attr      the arguments sent with the events
     */
    public void setEvents(PnmActiveObject listener, Object [] attr) {
        
        m_listener = listener;
        m_attr = attr;
    }
    
    /**
     * This method used to enables and disables Swdl Buttons
     * @param label     the label of the button
     * @param value     the enabled state
     */
    public void enableButton(String label, boolean value) {
        // Buttons are chosen by their initial names, not their current text. "Return To Start"
        // still selects m_returnToMain after setSubSystemMode renames it. A label that matches
        // nothing changes nothing.
        if (label == "New") {
            m_new.setEnabled(value);
        }
        else if (label == "Connect") {
            m_btnConnect.setEnabled(value);
        }
        else if (label == "Get Version") {
            m_getVersion.setEnabled(value);
        }
        else if (label == "Start Operation") {
            m_startOperation.setEnabled(value);
        }
        else if (label == "View Details") {
            m_viewDetail.setEnabled(value);
        }
        else if (label.equals("View Errors")) {
            m_viewErrors.setEnabled(value);
        }
        else if (label == "Cancel") {
            m_cancel.setEnabled(value);
        }
        else if (label == "Return To Start") {
            m_returnToMain.setEnabled(value);
        }
        else if (label == "Change Vlan") {
            m_changeVlan.setEnabled(value);
        }
    }
    
    /**
     * This method sets the Buttons enabled state
     * @param enabled       the enabled state of each button, in button order
     */
    private void enableButtons(boolean[] enabled) {
        // enabled must have at least m_numOfButtons entries, or an ArrayIndexOutOfBoundsException
        // is thrown.
        for (int iIndex = 0; iIndex < m_numOfButtons; iIndex++) {
            m_buttons[iIndex].setEnabled(enabled[iIndex]);
        }
    }
    
    /**
     * This method used on setting a Swdl button visible
     * @param label     The label of the button
     * @param visible   the visible state
     */
    public void visibleButton(String label, boolean visible) {
        if (label == "New") {
            m_new.setVisible(visible);
        } else if (label == "Connect") {
            m_btnConnect.setVisible(visible);
        } else if (label == "Get Version") {
            m_getVersion.setVisible(visible);
        } else if (label == "Start Operation") {
            m_startOperation.setVisible(visible);
        } else if (label == "View Details") {
            m_viewDetail.setVisible(visible);
        } else if (label.equals("View Errors")) {
            m_viewErrors.setVisible(visible);
        } else if (label == "Cancel") {
            m_cancel.setVisible(visible);
        } else if (label == "Return To Start") {
            m_returnToMain.setVisible(visible);
        } else if (label == "Change Vlan") {
            m_changeVlan.setVisible(visible);
        }
    }
    
    /**
     * This method used on starting blinking the Swdl Button 
     * @param index     ID of the Swdl Button
     * @param color     the Button colour
     * @param label     the label
     * @param delay     the blink timer delay in milliseconds
     */
    public void startBlinkButton(int index, Color color, String label, int delay) {
        // Only one blink can run at a time, and a call while blinking is ignored. The flag is set
        // before the range check, so an index outside 1..8 still blocks later starts until
        // stopBlinkButton is called.
        if (!blinkingFlag) {
            blinkingFlag = true;
            if (index > 0 && index < m_numOfButtons) {
                m_buttonIndex = index;
                m_changeLabel = true;
                m_prevLabel = m_buttons[m_buttonIndex].getText();
                m_prevColor = m_buttons[m_buttonIndex].getBackground();
                // Kept enabled so the blink colours are painted. With its listener removed, clicks
                // on it reach no handler until stopBlinkButton adds the listener back.
                m_buttons[m_buttonIndex].setEnabled(true);
                m_buttons[m_buttonIndex].removeActionListener(this);
                m_color = color;
                m_buttonLabel = label;
                m_buttonLabel2 = null;
                // The delay sets the length of one blink tick. At 250 ms one full cycle (5 ticks
                // colour, 1 tick black) takes 1.5 s.
                m_blinkTimer = new javax.swing.Timer(delay, this);
                m_blinkTimer.start();
            }
        }
    }
    
    /**
     * This method used on starting blinking the Swdl Button
     * @param index     ID of the Swdl Button
     * @param color     the Button colour
     * @param label1    the label
     * @param label2    the second label
     * @param delay     the blink timer delay in milliseconds
     */
    public void startBlinkButton(int index, Color color, String label1, String label2,
            int delay) {
        int labelLen = 0, label2Len = 0;

        if (!blinkingFlag) {
            blinkingFlag = true;
            if (index > 0 && index < m_numOfButtons) {
                m_buttonIndex = index;
                m_prevLabel = m_buttons[m_buttonIndex].getText();
                m_prevColor = m_buttons[m_buttonIndex].getBackground();
                m_buttons[m_buttonIndex].setEnabled(true);
                m_buttons[m_buttonIndex].removeActionListener(this);
                m_color = color;
                m_buttonLabel = label1.trim();  
                m_buttonLabel2 = label2.trim();
                // Lengths are taken before trimming, while the padding is added to the trimmed
                // labels.
                labelLen = label1.length();
                label2Len = label2.length();
                
                // The shorter label gets (difference + 1) spaces. For 11 and 4 characters, 8
                // spaces are added, so the shorter becomes 12 characters. This keeps the button
                // width from changing much as the labels alternate.
                if (labelLen > label2Len) {
                    for (int ind = 0; ind <= (labelLen - label2Len); ind++) {
                        m_buttonLabel2 = m_buttonLabel2 + " ";  
                    }
                } else if (labelLen < label2Len) {
                    for (int ind = 0; ind <= (label2Len - labelLen); ind++) {
                        m_buttonLabel = m_buttonLabel + " ";
                    }
                }
                m_blinkTimer = new javax.swing.Timer(delay, this);
                m_blinkTimer.start();
            }
        }
    }
    
    /**
     * This method used on Stopping blinking the Swdl Button 
     * @param index     ID of the Swdl Button
     */
    public void stopBlinkButton(int index) {
        // Because of this flag, the listener is added back only after startBlinkButton removed it,
        // so a button never gets a second copy of this listener.
        if (blinkingFlag) {
            blinkingFlag = false;
            if (index > 0&& index < m_numOfButtons) {
                m_buttonIndex = index;
                // Only the newest timer is stopped. The blinkingFlag guard allows just one timer
                // to be created per blink.
                m_blinkTimer.stop();
                m_buttons[m_buttonIndex].setBackground(m_prevColor);
                m_buttons[m_buttonIndex].setText(m_prevLabel);
                m_buttons[m_buttonIndex].repaint();
                m_buttons[m_buttonIndex].addActionListener(this);
                // The button always ends up disabled, whatever its state was before the blink.
                // Callers re-enable it if needed.
                m_buttons[m_buttonIndex].setEnabled(false);
            }
        }
    }
    
    /**
     * This method used on blinking the Swdl Button 
     */
    protected void blinkTimerEvent() {
        
        // Runs on every timer tick. The steady cycle is 6 ticks: the colour is set when m_count1
        // reaches 6, black is set at m_count1 = 5, and the colour is set again at the next 6. The
        // counters and flags are never reset between blinks, so a new blink continues from the
        // phase where the last one stopped.
        m_count1 ++;
        
        if (m_blinkColor) {
            m_buttons[m_buttonIndex].setBackground(m_color);
           
            // Each colour phase switches the text. With a second label the text alternates label,
            // label2, label and so on. When m_buttonLabel2 is null, the first label is set once
            // and stays.
            if (m_changeLabel) {
                m_buttons[m_buttonIndex].setText(m_buttonLabel);
                m_changeLabel = false;
                m_changeLabel2 = false;
            }
            if (m_changeLabel2 && m_buttonLabel2 != null) {
                m_buttons[m_buttonIndex].setText(m_buttonLabel2);
                m_changeLabel = true;
            }
            if (!m_changeLabel2) {
                m_changeLabel2 = true;
            }
            m_buttons[m_buttonIndex].repaint();
            m_blinkColor = false;
        }
        if (m_blinkBlack) {
            m_buttons[m_buttonIndex].setBackground(Color.black);
            m_buttons[m_buttonIndex].repaint();
            m_blinkBlack = false;
        }
        // At tick 4, black is scheduled for the next tick, and m_count2 starts counting ticks
        // until the colour returns.
        if (m_count1 == 4) {
            m_blinkBlack = true;
        }
        if (m_count2 == 1) {
            m_blinkBlack = false;
            m_blinkColor = true;
        }
        if (m_count1 >= 4) {
            m_count2 ++;

            // After 6 ticks both counters go back to 0 and the cycle starts again.
            if (m_count1 == 6) {
                m_count1 = 0;
                m_count2 = 0;
            }
        }
    }
    
    /**
     * This method is invoked by the swing thread whenever the assigned event
     * ("action") is generated
     * @param ae - the actionEvent object 
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        // Timer ticks and button clicks share this listener, so the timer is checked first. The
        // timer is not in m_buttons.
        if (source == m_blinkTimer) {
            blinkTimerEvent();
        } else {
            // Connect and Return To Start disable themselves before the event is sent, so repeated
            // clicks send no more events until the listener enables them again.
            if (source == m_btnConnect) {
                m_btnConnect.setEnabled(false);
            } else if (source == m_returnToMain) {
                m_returnToMain.setEnabled(false);
            }
            for (int iIndex = 0; iIndex < m_buttons.length; iIndex++) {
                if (source == m_buttons[iIndex]) {
                    generateEvent(iIndex);
                }
            }
        }
    }
    
    /**
     * This method used on sending an event when invoked from various places
     * @param index Button Index
     */
    public void generateEvent(int index) {
        // Without a listener from setEvents, nothing is sent. index must be in 0..m_numOfButtons-1.
        if (null != m_listener) {
            SwdlLogger.warn(FILE, "Sending button event for " + m_buttonStrings[index]);
            // Every button event carries the same attribute array given to setEvents.
            PnmEvent evt = new PnmEvent(m_eventNames[index], m_attr);
            PnmEventDistributor.generateEvent(evt, m_listener);
        }
    }
    
    /**
     * This method used to make "Return To Main" button to "Single Device Mode"
     */
    public void setSubSystemMode() {
        // Only the text and tooltip change. The button still sends the R2MAIN event unless
        // setEventName changes it.
        m_returnToMain.setText("Single Device Mode");
        m_returnToMain.setToolTipText("Invoke Single Device Mode");
    }
    
    /**
     * This method used  to make "Return To Main" button to "Site Mode"
     */
    public void setSingleDeviceMode() {
        m_returnToMain.setText("Site Mode");
        m_returnToMain.setToolTipText("Invoke Site Mode");
    }
}
