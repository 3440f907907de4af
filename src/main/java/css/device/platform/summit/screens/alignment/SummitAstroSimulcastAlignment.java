package css.device.platform.summit.screens.alignment;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Convert;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.GridBagAdder;
import css.core.util.component.CSSJTextField;
import css.core.util.component.GenericListener;
import css.device.common.util.DeviceErrorCodes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pnm.ui.UIInternalFrame;

/**
 * Implementation of tab contained in the Alignment face for summit devices
 */
public class SummitAstroSimulcastAlignment extends JPanel implements CssConstants
{ 
	//Logger
	private static final CssLogger LOG = CssLogger.getCssLogger(SummitAstroSimulcastAlignment.class);
	
	// Generic listener
	public GenericListener m_oGenericListener = new GenericListener();
	
	// The main window of the application
	private UIInternalFrame m_window;

	// Alignment Screen
	private SummitAlignmentScreen m_alignment;
	
	// The Text field of current transmit delay in micro sec for DIGITAL transmission
	public JTextField m_voCurrentTransmitOffsetDelay;	
	
	// The Text field of current transmit delay in value micro sec for ANALOG transmission
	public JTextField m_voCurrentAnalogTransmitOffsetDelay;
	
	// The Text field of stored transmit delay in value in micro sec
	public JTextField m_voStoredTransmitOffsetDelay;
	
	// The Text field of stored analog transmit delay in value in micro sec
	public JTextField m_voStoredAnalogTransmitOffsetDelay;
	
	// Store transmit delay button
	public JButton m_storeTransmitOffsetDelayBtn;
	
	// The label for displaying the transmitter frequency
	public JLabel m_transmitFrequencyLbl;
	
	// The button for test pattern
	public JButton m_testPatternBtn;
	
	// The text area for information text
	public JTextArea m_voInformationTxt;
	
	/**
	 * Set from the simulcast operation parameter in GetTestPattern_Rule.
	 */
	public boolean m_isSimulcastEnabled = false;
	
	/**
	 * True from a successful initiate until a stop, initialize or initiate error clears it; the
	 * test pattern rule conditions read it.
	 */
	public boolean m_isTestPatternStarted = false;
	
	//flag to determine whether SummitAstroSimulcastAlignment UI widgets contain analog transmit delay offset fields
    private boolean m_hasAnalogTransmitField = false;
	
	/**
	 * Set once showErrorForSimulcastTestPattern has shown a dialog. The next failing test pattern
	 * status clears it instead of showing a second dialog.
	 */
	private boolean m_errorDialogShown = false;
	
	/**
	 * Constants
	 */
	private static final long serialVersionUID = -7498064104826218600L;
	/**
	 * Appended to the label text when naming labels, keeping them distinct from the fields named
	 * with the bare label text.
	 */
	private static final String LABEL_NAME_SUFIX = " label";
	private static final String LABEL_FONT_FAMILY = "Tahoma"; 
	private static final int LABEL_FONT_SIZE = 11;
	/**
	 * Station type value for which GetTestPattern_Rule disables the test pattern button.
	 */
	private static final int ANALOG_ONLY = 2;
	
	private static final String LABEL_DIGITAL_SIMUL_XMIT_DELAY             = "Digital Simulcast Transmit Offset Delay (usec)";
	private static final String LABEL_ANALOG_SIMUL_XMIT_DELAY              = "Analog Simulcast Transmit Offset Delay (usec)";
	private static final String LABEL_SIMUL_XMIT_DELAY                     = "Simulcast Transmit Offset Delay (usec)";
	private static final String LABEL_TX_FREQ_TEXT                         = "Transmit Frequency (MHz)";
	private static final String TOOLTIP_ANALOG_SIMUL_XMIT	   			   = "This field allows the user to modify the Simulcast transmit offset delay the BR uses for analog transmission.";
	private static final String TOOLTIP_DIGITAL_SIMUL_XMIT           	   = "This field allows the user to modify the Simulcast transmit offset delay the BR uses for digital transmission.";

	private static final String STORED_DIGITAL_SIMULCAST_OFSET_LABEL	   = "Stored Digital Simulcast Offset Delay";
	private static final String STORED_ANALOG_SIMULCAST_OFSET_LABEL	   = "Stored Analog Simulcast Offset Delay";
	private static final String STORE_SIMULCAST_TRANSMIT_OFFSET_DELAY_LABEL = "Store Simulcast Transmit Offset Delay";	
	private static final String TEST_PATTERN_BUTTON_INITIATE_LABEL = "Initiate Simulcast Test Pattern";
	private static final String TEST_PATTERN_BUTTON_STOP_LABEL     = "Stop Test Pattern";
	private static final String TEST_PATTERN_INFO_TEXT = "Ensure that the Transmitter is both ENABLED and IDLE via the Status Panel\nService screen before initiating a Simulcast Test Pattern.";
	/**
	 * Constructor.
	 */
	public SummitAstroSimulcastAlignment(SummitAlignmentScreen alignment) {
	    	// Only the alignment screen is kept here; all widgets and the window are set in
	    	// buildScreen.
	    	m_alignment = alignment;
	}
		
	/**
	 * Builds the Summit Simulcast Screen
	 * 
	 * @param p_window
	 *            The main window of the application.
	 * @param statusBarListener
	 *            Listener showing status bar help for the components.
	 */
	public void buildScreen(Object p_window, StatusBarListener statusBarListener) {
		LOG.enter("buildScreen", p_window, statusBarListener);
		// The window must be a UIInternalFrame. Every other method uses m_window or the widgets
		// created here, so buildScreen must run first.
		m_window = (UIInternalFrame) p_window;
		
		this.setLayout(new GridBagLayout());
		
		// This panel is for the transmit frequency label and widget  
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new FlowLayout());
		
		// The label for transmit frequency
		JLabel lbl = new JLabel();
		lbl.setText(LABEL_TX_FREQ_TEXT);
		lbl.setToolTipText("Frequency assigned to the transmitter.");
		lbl.setName(LABEL_TX_FREQ_TEXT + LABEL_NAME_SUFIX);
		lbl.setPreferredSize(new Dimension(170,15));		
		topPanel.add(lbl);
		
		// The text for transmit frequency
		m_transmitFrequencyLbl = new JLabel("N/A");
		m_transmitFrequencyLbl.setName(LABEL_TX_FREQ_TEXT);
		topPanel.add(m_transmitFrequencyLbl);
		
		// Add to main panel
		GridBagAdder.add(this, topPanel, 0, 0, 0.0, 0.0, 1, 1, 
				 10, 0, 10, 20, 0, 10, 0);
		
		// This panel is for the Simulcast Offset Delay
		JPanel simcuOffsetPanel = new JPanel();
		// Zero rows lets the grid grow while keeping two columns. Components must therefore be
		// added in pairs, each label followed by its current/stored panel, starting with a blank
		// spacer and the column headers.
		simcuOffsetPanel.setLayout(new GridLayout(0,2,40,10));
		
		//Empty Label for spacing
		simcuOffsetPanel.add(new JLabel(" "));
		
		//Parent panel for Current and Stored labels of simulcast delay offset children
		JPanel simculCurrentStoredOffsetPanel = new JPanel();
		simculCurrentStoredOffsetPanel.setLayout(new GridLayout(1,2,20,0));
		
		// Column headers
		simculCurrentStoredOffsetPanel.add(new JLabel("Current"));
		simculCurrentStoredOffsetPanel.add(new JLabel("Stored"));
		
		simcuOffsetPanel.add(simculCurrentStoredOffsetPanel);
		
		// The Digital Simulcast Transmit Offset Delay (usec) label and field
		JLabel lblSimcast = new JLabel();
        lblSimcast.setText(this.m_alignment.isMsBR() ? LABEL_SIMUL_XMIT_DELAY : LABEL_DIGITAL_SIMUL_XMIT_DELAY);
		lblSimcast.setToolTipText(TOOLTIP_DIGITAL_SIMUL_XMIT);
		// The name uses the digital label text even when the MsBR text is shown, so the component
		// name does not depend on device type.
		lblSimcast.setName(LABEL_DIGITAL_SIMUL_XMIT_DELAY + LABEL_NAME_SUFIX);
		simcuOffsetPanel.add(lblSimcast);
		
		//Child panel for Current and Stored digital simulcast delay offset children
		JPanel simculCurrentStoredDigitalOffsetPanel = new JPanel();
		simculCurrentStoredDigitalOffsetPanel.setLayout(new GridLayout(1,2,20,0));
		
		// The Current simulcast delay for digital transmission
		m_voCurrentTransmitOffsetDelay = new CSSJTextField();
		m_voCurrentTransmitOffsetDelay.setEnabled(true);
        // Set the name of the component to the label text to facilitate linking label and component in UI tests
        m_voCurrentTransmitOffsetDelay.setName(LABEL_DIGITAL_SIMUL_XMIT_DELAY);
		simculCurrentStoredDigitalOffsetPanel.add(m_voCurrentTransmitOffsetDelay);
		
		// The Stored simulcast delay for digital transmission
		m_voStoredTransmitOffsetDelay = new CSSJTextField();
		m_voStoredTransmitOffsetDelay.setText("N/A");
		// Disabled so the stored value is display-only; it changes only through the rule update
		// handlers.
		m_voStoredTransmitOffsetDelay.setEnabled(false);
		m_voStoredTransmitOffsetDelay.setName(STORED_DIGITAL_SIMULCAST_OFSET_LABEL);
		simculCurrentStoredDigitalOffsetPanel.add(m_voStoredTransmitOffsetDelay);		
		
		// Add to offset panel
		simcuOffsetPanel.add(simculCurrentStoredDigitalOffsetPanel);
		
		//Add analog widgets for a conventional BR
		if(true == m_alignment.isConvBR())
		{
			// The Analog Simulcast Transmit Offset Delay (usec) label and field
			JLabel lblAnalog = new JLabel();
			// This branch is the only place the analog fields and m_hasAnalogTransmitField are
			// set. On other BR types they stay null and false, and initialize and the status bar
			// registration check the flag before touching the fields.
			lblAnalog.setText(LABEL_ANALOG_SIMUL_XMIT_DELAY);
			lblAnalog.setToolTipText(TOOLTIP_ANALOG_SIMUL_XMIT);
			lblAnalog.setName(LABEL_ANALOG_SIMUL_XMIT_DELAY + LABEL_NAME_SUFIX);
			simcuOffsetPanel.add(lblAnalog);
			
			//Child panel for Current and Stored analog simulcast delay offset children
			JPanel simculCurrentStoredAnalogOffsetPanel = new JPanel();
			simculCurrentStoredAnalogOffsetPanel.setLayout(new GridLayout(1,2,20,0));
			
			//Analog related fields are present
			m_hasAnalogTransmitField = true;
			
			// The Current simulcast delay for analog transmission
			m_voCurrentAnalogTransmitOffsetDelay = new CSSJTextField();
			m_voCurrentAnalogTransmitOffsetDelay.setEnabled(true);
	        // Set the name of the component to the label text to facilitate linking label and component in UI tests
	        m_voCurrentAnalogTransmitOffsetDelay.setName(LABEL_ANALOG_SIMUL_XMIT_DELAY);
	        simculCurrentStoredAnalogOffsetPanel.add(m_voCurrentAnalogTransmitOffsetDelay);
			
			// The Stored simulcast delay for analog transmission
	        m_voStoredAnalogTransmitOffsetDelay = new JTextField("N/A");
	        m_voStoredAnalogTransmitOffsetDelay.setEnabled(false);
	        m_voStoredAnalogTransmitOffsetDelay.setName(STORED_ANALOG_SIMULCAST_OFSET_LABEL);
	        simculCurrentStoredAnalogOffsetPanel.add(m_voStoredAnalogTransmitOffsetDelay);		
	        
	        // Add to offset panel
	        simcuOffsetPanel.add(simculCurrentStoredAnalogOffsetPanel);
		}
		
		// Add to main panel
		GridBagAdder.add(this, simcuOffsetPanel, 0, 1, 0.0, 0.0, 1, 1, 
				 10, 0, 10, 20, 0, 10, 0);
		
		// This panel is for buttons
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout());
		
		// Store transmit offset delay button		
		m_storeTransmitOffsetDelayBtn = new JButton();
		m_storeTransmitOffsetDelayBtn.setText(STORE_SIMULCAST_TRANSMIT_OFFSET_DELAY_LABEL);
		m_storeTransmitOffsetDelayBtn.setName(STORE_SIMULCAST_TRANSMIT_OFFSET_DELAY_LABEL);
		m_storeTransmitOffsetDelayBtn.setToolTipText("Stores the Simulcast Transmit Offset Delay in the station.");		
		btnPanel.add(m_storeTransmitOffsetDelayBtn);
		
		m_testPatternBtn = new JButton();
		m_testPatternBtn.setText(TEST_PATTERN_BUTTON_INITIATE_LABEL);
		m_testPatternBtn.setName(TEST_PATTERN_BUTTON_INITIATE_LABEL);
		m_testPatternBtn.setToolTipText("Initiates/Stops the Simulcast Test Pattern.");
		btnPanel.add(m_testPatternBtn);
		
		// Add to main panel
		GridBagAdder.add(this, btnPanel, 0, 2, 0.0, 0.0, 1, 1, 
				 10, 0, 10, 20, 0, 10, 0);
		
		// This panel is for Information Text
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new FlowLayout());
		
		m_voInformationTxt = new JTextArea();
        m_voInformationTxt.setFont(new Font(LABEL_FONT_FAMILY, Font.PLAIN, LABEL_FONT_SIZE));
        m_voInformationTxt.setEditable(false);
        m_voInformationTxt.setBackground(this.getBackground());
        // Disabled so the text takes no input, with the disabled colour set to the normal
        // foreground so it does not render greyed. The background matches the panel.
        m_voInformationTxt.setDisabledTextColor(m_voInformationTxt.getForeground());
        m_voInformationTxt.setEnabled(false);

        m_voInformationTxt.setText(TEST_PATTERN_INFO_TEXT);
                
        // Add to info panel
        infoPanel.add(m_voInformationTxt);
        
        // Add to main panel
        GridBagAdder.add(this, infoPanel, 0, 3, 0.0, 0.0, 1, 1, 
				 10, 0, 10, 20, 0, 10, 0);
        
        // Set the status bar texts for the components
        statusBarListener.registerComponent(m_testPatternBtn,
                "Click this button to Initiate or Stop the Simulcast Test Pattern in the station.");
        statusBarListener.registerComponent(m_storeTransmitOffsetDelayBtn,
                "Click this button to store the Simulcast Transmit Offset Delay value in the station.");
        // The range stated here matches the 0 to 1000 check in isSimulcastXmitOffsetDelayValid.
        statusBarListener.registerComponent(m_voCurrentTransmitOffsetDelay,"Enter a value between 0 and 1000 usec.");
        
        //Add the status bar text for Analog Transmit Simulcast offset delay if the field exists
        if(true == this.hasAnalogTransmitField())
        {
        	statusBarListener.registerComponent(m_voCurrentAnalogTransmitOffsetDelay,"Enter a value between 0 and 1000 usec.");
        }
        
        // Lock window after building
        m_window.lockWindow();
		LOG.exit("buildScreen");
	}
	
	/**
	 * Initialize the elements of UI
	 */
	public void initialize() {
		LOG.enter("initialize");		
		m_transmitFrequencyLbl.setText("N/A");
		// This is a space, not an empty string. validateTransmitOffsetDelay therefore treats it as
		// entered text, which then fails parsing and shows the range error.
		m_voCurrentTransmitOffsetDelay.setText(" ");		
		m_voStoredTransmitOffsetDelay.setText("N/A");	
		
		//Reset the Analog fields as well if present
		if(true == this.hasAnalogTransmitField())
		{
			m_voCurrentAnalogTransmitOffsetDelay.setText(" ");		
			m_voStoredAnalogTransmitOffsetDelay.setText("N/A");	
		}
		
		m_testPatternBtn.setText(TEST_PATTERN_BUTTON_INITIATE_LABEL);
		// The name stays the initiate label even while the text reads Stop, so UI tests find the
		// button under one fixed name.
		m_testPatternBtn.setName(TEST_PATTERN_BUTTON_INITIATE_LABEL);
		// Clears the started flag so InitiateTestPattern_Rule's condition holds again.
		// m_errorDialogShown is not reset here.
		this.setIsTestPaternStarted(false);
		m_window.lockWindow();
		LOG.exit("initialize");
	}

	/**
	 * Tells whether the analog transmit offset delay fields were built,
	 * which is the case for a Conventional BR.
	 * 
	 * @return boolean indicating whether Analog specific UI fields are shown in UI
	 */
	public boolean hasAnalogTransmitField()
	{
		// False until buildScreen runs, and fixed after that.
		return m_hasAnalogTransmitField;
	}
	
	public GenericListener getGenericListener() {
		return m_oGenericListener;
	}
	
	/**
	 * Returns the transmit offset delay value as ten times the entered value.
	 */
	public Integer getTransmitOffsetDelay() {
		Integer iTransmitOffsetDelay = null;
		LOG.enter("getTransmitOffsetDelay");
		m_window.lockWindow();
		String transmitOffsetDelay = m_voCurrentTransmitOffsetDelay.getText();
		// Converts microseconds to the tenths-of-a-microsecond integer sent to the device. For
		// example, "12.5" becomes 125 and "1000" becomes 10000, which still fits the Short
		// parameter the rules declare. The int cast truncates toward zero, so any second decimal
		// would be dropped silently. Empty or non-numeric text throws NumberFormatException, so
		// the field must be validated before this is called.
		iTransmitOffsetDelay = (int)(new Double(transmitOffsetDelay) * 10);
		LOG.exit("getTransmitOffsetDelay", iTransmitOffsetDelay);
		return iTransmitOffsetDelay;
	}
	
	/**
	 * Sets is test pattern started flag.
	 */
	public void setIsTestPaternStarted(boolean isTestPattnStarted) {
		this.m_isTestPatternStarted = isTestPattnStarted;
	}
	
	/**
	 * Returns true the Test Pattern session is started, 
	 * otherwise false. 
	 */
	public boolean getIsTestPaternStarted() {
		return m_isTestPatternStarted;
	}

	/**
     * Returns the analog transmit offset delay value as an int
     * containing ten times the entered value.
     */
    public int getAnalogTransmitOffsetDelay()
    {
        int iTransmitOffsetDelay = 0;
        String transmitOffsetDelay = null;
        LOG.enter("getAnalogTransmitOffsetDelay");
        transmitOffsetDelay = m_voCurrentAnalogTransmitOffsetDelay.getText();
        // Same conversion as getTransmitOffsetDelay, e.g. "5.5" becomes 55. Empty or non-numeric
        // text throws here as well. The field exists only when hasAnalogTransmitField() is true.
        iTransmitOffsetDelay = (int)(new Double(transmitOffsetDelay) * 10);
        LOG.exit("getAnalogTransmitOffsetDelay", iTransmitOffsetDelay);
        return iTransmitOffsetDelay;
    }
	
	/**
	 * Update the transmitter frequency label
	 * @param p_sFreq
	 */
	public void updateTxFreq(String p_sFreq) {
	    LOG.enter("updateTxFreq", p_sFreq);
	    m_transmitFrequencyLbl.setText(p_sFreq);
	    m_window.unlockWindow();
	    LOG.exit("updateTxFreq");
	}
	
	/**
     * Update the transmitter frequency label
     * @param iStatus iStatus
     * @param Frequency Frequency in Hz
     */
    public void updateTxFreq(int iStatus, Integer[] Frequency) {
        LOG.enter("updateTxFreq", iStatus, Frequency);
        if (iStatus == 0)
        {
            try
            {
                // A null array throws inside the try and reaches the catch, giving the same popup
                // as an empty array. Only the first element is used.
                if(Frequency.length != 0)
                {
                    // Hz to MHz. For example, 851012500 becomes 851.0125, and 450000000 is shown
                    // as "450.0".
                    double dFrequency = Frequency[0] / (double) 1000000;
                    String sTxtFreq = new Double(dFrequency).toString();
                    m_transmitFrequencyLbl.setText(sTxtFreq);
                }
                else
                {
                    LOG.error("updateTxFreq - Array length is 0");
                    m_alignment.popupError(-327690);    
                }
            }
            catch (Exception ex) 
            {
                LOG.error("updateTxFreq - Invalid value of transmitter frequency");
                m_alignment.popupError(-327690);
            }
            
        } else {
            LOG.error("updateTxFreq - Error on getting Transmitter Frequency");
            m_alignment.popupError(-327700);
        }
        // Reached on every path, so the window is unlocked even after an error popup.
        m_window.unlockWindow();
        LOG.exit("updateTxFreq");
    }
    
    /**
     * Update the transmit offset delay stored value label
     * @param iStatus
     */
    public void updateStoredXmitOffsetOnScreen(int iStatus)
    {
    	LOG.enter("updateStoredXmitOffsetOnScreen", iStatus);
    	if (iStatus == 0)
        {
            // The stored value shown comes from the current field text, not from a read back from
            // the device.
            String sStoredTransmitOffsetDelay = m_voCurrentTransmitOffsetDelay.getText();
            int iIndex = sStoredTransmitOffsetDelay.lastIndexOf('.');
            if (iIndex != -1) {
                // Keeps one digit after the last '.', so "12.50" is shown as "12.5", matching the
                // tenths sent to the device.
                sStoredTransmitOffsetDelay = sStoredTransmitOffsetDelay.substring(0, Math.min(iIndex + 2, sStoredTransmitOffsetDelay.length()));
            }
            m_voStoredTransmitOffsetDelay.setText(sStoredTransmitOffsetDelay);
        } else {
            LOG.error("updateStoredXmitOffsetOnScreen - Error on getting Simulcast Transmit Offset Delay");
            m_alignment.popupError(-327693);
            m_voStoredTransmitOffsetDelay.setText("N/A");
        }
        m_window.unlockWindow();
        LOG.exit("updateStoredXmitOffsetOnScreen");
    }
    
    /**
     * Update the analog transmit offset delay stored value label
     * @param iStatus
     */
    public void updateStoredAnalogXmitOffsetOnScreen(int iStatus)
    {
        LOG.enter("updateStoredAnalogXmitOffsetOnScreen", iStatus);
        if (iStatus == 0)
        {
            String sStoredTransmitOffsetDelay = m_voCurrentAnalogTransmitOffsetDelay.getText();
            int iIndex = sStoredTransmitOffsetDelay.lastIndexOf('.');
            if (iIndex != -1) {
                sStoredTransmitOffsetDelay = sStoredTransmitOffsetDelay.substring(0, Math.min(iIndex + 2, sStoredTransmitOffsetDelay.length()));
            }
            m_voStoredAnalogTransmitOffsetDelay.setText(sStoredTransmitOffsetDelay);
        } else {
            LOG.error("updateStoredAnalogXmitOffsetOnScreen - Error on getting Simulcast Transmit Offset Delay");
            m_alignment.popupError(-327701);
            m_voStoredAnalogTransmitOffsetDelay.setText("N/A");
        }
        m_window.unlockWindow();
        LOG.exit("updateStoredAnalogXmitOffsetOnScreen");
    }
    
    /**
     * Updates the initiate test pattern
     * @param iStatus
     */
    public void updateInitiateTestPattern(int iStatus)
    {
        LOG.enter("updateInitiateTestPattern", iStatus);
        if (iStatus == 0)
        {
            m_testPatternBtn.setText(TEST_PATTERN_BUTTON_STOP_LABEL);
            this.setIsTestPaternStarted(true);
        } else {
        	// When m_errorDialogShown is set, showErrorForSimulcastTestPattern has already shown a
        	// dialog for this failure. The flag is consumed here instead of showing a second one.
        	// A success status leaves the flag as it is.
        	if(false == m_errorDialogShown)
        	{
        		LOG.error("updateInitiateTestPattern - Error on updating test pattern");        		
        		m_alignment.popupError(-327689);
        	}
        	else
        	{
        		m_errorDialogShown = false;
        	}
        }
        m_window.unlockWindow();
        LOG.exit("updateInitiateTestPattern");
    }
    
    /**
     * Update Test pattern UI
     * @param iStatus
     */
    public void updateStopTestPattern(int iStatus)
    {
        LOG.enter("updateStopTestPattern", iStatus);
        if (iStatus == 0)
        {
            m_testPatternBtn.setText(TEST_PATTERN_BUTTON_INITIATE_LABEL);
            this.setIsTestPaternStarted(false);
        } else {
        	if(false == m_errorDialogShown)
        	{
        		LOG.error("updateStopTestPattern - Error on updating test pattern");        		
        		m_alignment.popupError(-327689);
        	}
        	else
        	{
        		m_errorDialogShown = false;
        	}
        }
        m_window.unlockWindow();
        LOG.exit("updateStopTestPattern");
    }
    
    /**
     * See if the simulcast transmit offset delay is valid.
     * @return true if it is within the range 0 to 1000 usec with at most one decimal
     */
    public boolean isSimulcastXmitOffsetDelayValid(String sTxOffsetDelay)
    {
        boolean valid = true;
        LOG.enter("isSimulcastXmitOffsetDelayValid", sTxOffsetDelay);
        if (sTxOffsetDelay.indexOf(".") > 0 )
        {
            // Trailing zeros are removed only when a point follows the first character. So "12.50"
            // becomes "12.5", and "12.00" becomes "12.", which still parses. "100" keeps its zeros
            // because it has no point. Text that starts with "." is left as it is.
            sTxOffsetDelay = sTxOffsetDelay.replaceAll("0*$", ""); 
        }
        
        m_window.lockWindow();
        try
        {
            // Float parsing trims surrounding whitespace, so the single space that initialize puts
            // in the field parses as empty and ends up invalid here.
            float value = new Float(sTxOffsetDelay);
            // Both ends are inclusive: 0 and 1000 pass, 1000.1 does not.
            if (value < 0 || value > 1000)
            {
                valid = false;
            }
            // At most one digit may follow the point. For "12.34" the point is at 2 and the length
            // minus 2 is 3, so it is rejected. For "12.5" the limit is 2, so it passes.
            if (sTxOffsetDelay.indexOf(".") > 0 && sTxOffsetDelay.indexOf(".") < sTxOffsetDelay.length() - 2)
            {
                valid = false;
            }          
        }
        catch (NumberFormatException e)
        {
            valid = false;
            LOG.error("isSimulcastXmitOffsetDelayValid", e);
        }
        m_window.unlockWindow();
        LOG.exit("isSimulcastXmitOffsetDelayValid", valid);
        return valid;
    }
	
    /**
     * Validates the transmit offset delay field for store transmit offset delay
     * 
     * @return valid True if input is valid.
     */
    public boolean validateTransmitOffsetDelay() {
        boolean valid = false;
        LOG.enter("validateTransmitOffsetDelay");
        String sTxOffsetDelay = m_voCurrentTransmitOffsetDelay.getText();
        m_window.lockWindow();
    
        // Empty text returns false without a popup, so the rule condition fails and nothing is
        // sent. An invalid value is replaced by the last accepted value, both as text and as the
        // current value. A valid value becomes the new fallback.
        if (!sTxOffsetDelay.isEmpty())
        {
            valid = this.isSimulcastXmitOffsetDelayValid(sTxOffsetDelay);
            if (!valid)
            {              
                m_alignment.popupError(-327686);
                // This cast relies on buildScreen having created the field as a CSSJTextField.
                String sStoredValue = ((CSSJTextField) m_voCurrentTransmitOffsetDelay).getStoredValue();
                m_voCurrentTransmitOffsetDelay.setText(sStoredValue);
                ((CSSJTextField) m_voCurrentTransmitOffsetDelay).setCurrentValue(sStoredValue);
            }
            else
            {
                ((CSSJTextField) m_voCurrentTransmitOffsetDelay).setStoredValue(sTxOffsetDelay);
            }
        }
        m_window.unlockWindow();
        LOG.exit("validateTransmitOffsetDelay", valid);
        return valid;
    }
    
    /**
     * Validates the analog transmit offset delay field for store analog transmit offset delay
     * @return valid True if input is valid.
     */
    public boolean validateAnalogTransmitOffsetDelay() {
        boolean valid = false;
        LOG.enter("validateAnalogTransmitOffsetDelay");
        String sTxOffsetDelay = m_voCurrentAnalogTransmitOffsetDelay.getText();
        
        // Same rules as the digital check. It must only run when hasAnalogTransmitField() is true,
        // because otherwise the analog field is null.
        if (!sTxOffsetDelay.isEmpty())
        {
            valid = this.isSimulcastXmitOffsetDelayValid(sTxOffsetDelay);
            if (!valid)
            {              
                m_alignment.popupError(-327686);
                String sStoredValue = ((CSSJTextField) m_voCurrentAnalogTransmitOffsetDelay).getStoredValue();
                m_voCurrentAnalogTransmitOffsetDelay.setText(sStoredValue);
                ((CSSJTextField) m_voCurrentAnalogTransmitOffsetDelay).setCurrentValue(sStoredValue);
            }
            else
            {
                ((CSSJTextField) m_voCurrentAnalogTransmitOffsetDelay).setStoredValue(sTxOffsetDelay);
            }
        }
        LOG.exit("validateAnalogTransmitOffsetDelay", valid);
        return valid;
    }
    
    
    /**
     * Checks whether the test pattern button is set to initiate the test pattern
     * 
     * @return flag Returns true if the button is set to initiate test pattern or else false
     */
    public boolean isInitiateTestPattern() {
        boolean initiate = false;
        LOG.enter("isInitiateTestPattern");
        m_window.lockWindow();
        String sButton = m_testPatternBtn.getText();
        // The button text serves as the state here. updateInitiateTestPattern,
        // updateStopTestPattern, initialize and showErrorForSimulcastTestPattern set it together
        // with m_isTestPatternStarted. The comparison ignores case.
        if ( sButton.equalsIgnoreCase(TEST_PATTERN_BUTTON_INITIATE_LABEL) ) initiate = true;
        LOG.exit("isInitiateTestPattern", initiate);
        return initiate;
    }
    
    /**
     * Returns instance of test pattern button
     * @return JButton
     */
    public JButton getTestPatternButton()
    {
    	return this.m_testPatternBtn;
    }
    
    /**
     * Shows the error during test pattern
     */
    public void showErrorForSimulcastTestPattern(Integer iMessage)
    {
        if ( iMessage == null )
        {
            // A null code only shows a message; the button text and the started flag are left
            // unchanged.
            m_alignment.popupError("Error during Test Pattern!");
        } else {
            switch ( iMessage )
            {
                // Codes 1 and 129 are handled as an initiate failure. The button goes back to
                // Initiate and the started flag is cleared, so InitiateTestPattern_Rule's
                // condition holds again.
                case 1:
                case 129:
                    m_alignment.popupError("Unable to Initiate Test Pattern!");
                    m_testPatternBtn.setText(TEST_PATTERN_BUTTON_INITIATE_LABEL);
                    this.setIsTestPaternStarted(false);
                    break;
                // Codes 2 and 130 keep the pattern marked as running, so StopTestPattern_Rule's
                // condition still holds for another stop attempt.
                case 2:
                case 130:
                    m_alignment.popupError("Unable to Stop Test Pattern!");
                    m_testPatternBtn.setText(TEST_PATTERN_BUTTON_STOP_LABEL);
                    this.setIsTestPaternStarted(true);
                    break;
                default:
                    // Codes in the general range are shown by number; anything else gets the
                    // generic text. Either way the screen returns to the not-started state.
                    if (DeviceErrorCodes.isInGeneralErrorRange(iMessage)) {
                        LOG.error("realTimeUpdate - Error data: " + iMessage);
                        m_alignment.popupError(iMessage.intValue());
                    }
                    else {
                        m_alignment.popupError("Error during Test Pattern!");
                    }
                    m_testPatternBtn.setText(TEST_PATTERN_BUTTON_INITIATE_LABEL);
                    this.setIsTestPaternStarted(false);
            }
        }
        // Set on every path, including null and default, so the next failing test pattern status
        // is swallowed once.
        m_errorDialogShown = true;
    }
	
	/**
	 * Rule for stopping the Test Pattern
	 */    
	public class StopTestPattern_Rule extends Rule {

        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            m_window.lockWindow();
            request.setProtocolKey(2106);
            LOG.exit("getMessage");
            return request;
        }

        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            // The Stop and Initiate rules test the same flag with opposite sense, so for any state
            // at most one of them passes its condition.
            boolean condition = getIsTestPaternStarted();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            Session performing the action.
         * @param iStatus
         *            Status of the rule's message to the server.
         * @param response
         *            Response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            // Releases the lock taken in getMessage whatever the status.
            m_window.unlockWindow();
            if (iStatus != 0) {
            	// Same one-dialog rule as updateStopTestPattern: an error already reported
            	// through showErrorForSimulcastTestPattern only clears the flag.
            	if(false == m_errorDialogShown)
            	{
            		LOG.warn("update - error in Stop Test Pattern");
            		m_alignment.popupError("Unable to Stop Test Pattern");
            	}
            	else
            	{
            		m_errorDialogShown = false;
            	}
            } else {
                updateStopTestPattern(iStatus);
            }
            LOG.exit("update");
            return true;
        }
    }
	
    /**
     * Rule for initiating the Test Pattern
     */    
    public class InitiateTestPattern_Rule extends Rule {

        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            m_window.lockWindow();                 
            request.setProtocolKey(2105);
            LOG.exit("getMessage");
            return request;
        }

        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            // True only while no test pattern is marked as started; see
            // StopTestPattern_Rule.condition.
            boolean condition = !getIsTestPaternStarted();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            Session performing the action.
         * @param iStatus
         *            Status of the rule's message to the server.
         * @param response
         *            Response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            m_window.unlockWindow();
            if (iStatus != 0) {
            	// Same one-dialog rule as updateInitiateTestPattern: an error already reported
            	// through showErrorForSimulcastTestPattern only clears the flag.
            	if(false == m_errorDialogShown)
            	{
            		LOG.warn("update - error in Initiate Test Pattern");
            		m_alignment.popupError("Unable to Initiate Test Pattern");
            	}
            	else
            	{
            		 m_errorDialogShown = false;
            	}
            } else {
                updateInitiateTestPattern(iStatus);
            }
            LOG.exit("update");
            return true;
        } 
    }
	
    /**
     * Generic class for the Get Simulcast delay
     */    	
	public class GetSimultcastDelay_Rule extends Rule {
	    
	    /**
	     * The get, temporary set and store rules for the digital delay all use this same parameter
	     * name.
	     */
	    private final String sDigitalSimultcastDelay = "LTO";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            request.addParameter(sDigitalSimultcastDelay, Byte[].class);
            request.setProtocolKey(2101);
            LOG.exit("getMessage");
            return request;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            
            if (iStatus != 0) {
                LOG.error("update - error getting (digital) Simulcast Delay");
                m_alignment.popupError(-327688);
                // On error only the stored field shows "N/A"; the current field keeps its text.
                m_voStoredTransmitOffsetDelay.setText("N/A");
            } else {
            	
            	
            	// A null response or a missing parameter leaves every field unchanged, with no
            	// popup.
            	if (null != response)
        		{
            		byte[] regVal = (byte[])response.getParameterValue(sDigitalSimultcastDelay);
            		
            		if (null != regVal)
    				{
            			Integer iDelay = Convert.toInteger(regVal);
                		// Inverse of getTransmitOffsetDelay, since the device value is in tenths.
                		// For example, 125 becomes "12.5" and 10000 becomes "1000.0".
                		String sTxtVal = Double.toString(iDelay.doubleValue() / 10);
                		
                		m_voStoredTransmitOffsetDelay.setText(sTxtVal);
                		// Both fields and the CSSJTextField current and stored values take the
                		// device value, so a later rejected entry reverts to what the device
                		// reported.
                		m_voCurrentTransmitOffsetDelay.setText(sTxtVal);
                		
                		// update the values of the linked component
                        ((CSSJTextField) m_voCurrentTransmitOffsetDelay).setCurrentValue(sTxtVal);
                        ((CSSJTextField) m_voCurrentTransmitOffsetDelay).setStoredValue(sTxtVal);
    				}
        			
        		}
        		
            }
            LOG.exit("update");
            return true;
        }
	}
	
	/**
     * Generic class for the Set Simulcast delay (temporarily)
     */    	
    public class SetSimultcastDelayTemporary_Rule extends Rule {
        
        private final String sDigitalSimultcastDelay = "LTO";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            m_window.lockWindow();
            Message request = new Message();
            // getTransmitOffsetDelay throws on empty or non-numeric text, so this relies on
            // condition having validated the field. Unlike StoreSimulcastTransmitOffsetDelay_Rule,
            // success here leaves the stored field untouched.
            request.addParameter(sDigitalSimultcastDelay, Short.class, getTransmitOffsetDelay());
            request.setProtocolKey(2103);
            LOG.exit("getMessage");
            return request;
        }
        
        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            boolean condition = validateTransmitOffsetDelay();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            m_window.unlockWindow();
            if (iStatus != 0) {
                LOG.error("SetSimultcastDelayTemporary_Rule.update - error setting Simulcast Delay");
                m_alignment.popupError(-327693);
                
            } 
            LOG.exit("update");
            return true;
        }
    }
	
    /**
     * Generic class for the Set Simulcast delay
     */      
    public class StoreSimulcastTransmitOffsetDelay_Rule extends Rule {
        
        private final String sDigitalSimultcastDelay = "LTO";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("StoreSimulcastTransmitOffsetDelay_Rule.getMessage");
            m_window.lockWindow();
            Message request = new Message();
            request.addParameter(sDigitalSimultcastDelay, Short.class, getTransmitOffsetDelay());
            request.setProtocolKey(2104);
            LOG.exit("StoreSimulcastTransmitOffsetDelay_Rule.getMessage");
            return request;
        }
        
        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("StoreSimulcastTransmitOffsetDelay_Rule.condition", session);
            boolean condition = validateTransmitOffsetDelay();
            LOG.exit("StoreSimulcastTransmitOffsetDelay_Rule.condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("StoreSimulcastTransmitOffsetDelay_Rule.update");
            m_window.unlockWindow();
            if (iStatus != 0) {
                LOG.error("StoreSimulcastTransmitOffsetDelay_Rule.update - error setting Simulcast Xmit Delay");
                m_alignment.popupError(-327693);
            } else {
                // On success the stored field is refreshed from the current field text, cut to one
                // decimal.
                updateStoredXmitOffsetOnScreen(iStatus);
            }
            LOG.exit("StoreSimulcastTransmitOffsetDelay_Rule.update");
            return true;
        }

    }
	
    /**
     * Generic class for the Get Transmitter Frequency.
     */
    public class GetSimultcastTxFrequency_Rule extends Rule {

        
        private final String sTxFrequency = "sTxFrequency";

        /**
         * Get the transmitter frequency.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold query activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            request.addParameter(sTxFrequency, Byte[].class);
            request.setProtocolKey(5319);
            LOG.exit("getMessage");
            return request;
        }

        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            boolean condition = m_alignment.isSimulcastApplication();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            Session performing the action.
         * @param iStatus
         *            Status of the rule's message to the server.
         * @param response
         *            Response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            if (iStatus != 0) {
                LOG.warn("update - error getting Current Transmitter Frequency");
            } else {
                if (null != response) {
                    byte[] regVal = (byte[]) response.getParameterValue(sTxFrequency);

                    if (null != regVal) {
                        Integer iFrequency = Convert.toInteger(regVal);
                        // Same Hz-to-MHz conversion as updateTxFreq(int, Integer[]);
                        // updateTxFreq(String) also unlocks the window. An error status only logs
                        // and leaves the label unchanged.
                        Double dFrequency = iFrequency.intValue() / (double) 1000000;
                        String sTxtVal = Double.toString(dFrequency.doubleValue());
                        updateTxFreq(sTxtVal);
                    }
                } 
            }
            LOG.exit("update");
            return true;
        }
    }
    
    /**
     * Generic class for the Get Test Pattern rule
     */    	
    public class GetTestPattern_Rule extends Rule {
        
        private final String sSimulcast = "sSimulcastOperation";
        private final String sStation = "sStationType";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            request.addParameter(sSimulcast, Integer[].class);
            request.addParameter(sStation, Integer[].class);
            request.setProtocolKey(1006);
            return request;
        }
        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            Session performing the action.
         * @param iStatus
         *            Status of the rule's message to the server.
         * @param response
         *            Response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            if (iStatus != 0) {
                LOG.warn("update - error getting Simulcast Operation and Station Type");
            } else {
                if (null != response) {
                	Integer[] iStationType = (Integer[]) response.getParameterValue(sStation);
                	 
                    Integer[] iSimulcastOperation = (Integer[]) response.getParameterValue(sSimulcast);
                    // Simulcast counts as enabled only when the first value is exactly 1.
                    if (1 == iSimulcastOperation[0]) {
                        m_isSimulcastEnabled = true;
                    } else {
                        m_isSimulcastEnabled = false;
                    }
                    // Analog-only stations always get a disabled test pattern button. Other
                    // station types enable it only in service mode; outside service mode the
                    // button keeps its previous enabled state. Both arrays must be non-null and
                    // non-empty.
                    if(ANALOG_ONLY == iStationType[0])
                    {
                    	m_testPatternBtn.setEnabled(false);
                    }
                    else if(m_alignment.isDeviceInServiceMode() == true)
                    {
                    	m_testPatternBtn.setEnabled(true);
                    }
                }
            }
            LOG.exit("update");
            return true;
        }
    }
    
    /**
     * Generic class for the Get Analog Simulcast delay
     */      
    public class GetAnalogSimultcastDelay_Rule extends Rule {
        
        /**
         * The analog get uses a different parameter name from the two analog set rules, which
         * share one name.
         */
        private final String sAnalogSimultcastDelay = "sGetAnalogSimulcastDelay";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            Message request = new Message();
            request.addParameter(sAnalogSimultcastDelay, Byte[].class);
            request.setProtocolKey(2213);
            LOG.exit("getMessage");
            return request;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            
            if (iStatus != 0) {
                LOG.warn("update - error getting Analog Simulcast Delay");
                m_alignment.popupError(-327864);
                m_voStoredAnalogTransmitOffsetDelay.setText("N/A");
            } else {
            	if (null != response)
        		{
            		byte[] regVal = (byte[])response.getParameterValue(sAnalogSimultcastDelay);
            		
            		if (null != regVal)
    				{
            			Integer iDelay = Convert.toInteger(regVal);
                		// Same tenths conversion as the digital read, e.g. 50 becomes "5.0".
                		String sTxtVal = Double.toString(iDelay.doubleValue() / 10);
                		
                		m_voStoredAnalogTransmitOffsetDelay.setText(sTxtVal);
                		m_voCurrentAnalogTransmitOffsetDelay.setText(sTxtVal);
                		
                		// update the values of the linked component
                        ((CSSJTextField) m_voCurrentAnalogTransmitOffsetDelay).setCurrentValue(sTxtVal);
                        ((CSSJTextField) m_voCurrentAnalogTransmitOffsetDelay).setStoredValue(sTxtVal);
    				}
        		}
            }
            LOG.exit("update");
            return true;
        }
    }
    
    
    /**
     * Generic class for the Set Analog Simulcast delay
     */      
    public class StoreAnalogSimulcastTransmitOffsetDelay_Rule extends Rule {
        
        private final String sAnalogSimultcastDelay = "sSetAnalogSimulcastDelay";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            m_window.lockWindow();
            Message request = new Message();
            // Requires the analog fields to exist. The value is in tenths of a microsecond, at
            // most 10000 for 1000 usec.
            request.addParameter(sAnalogSimultcastDelay, Short.class, getAnalogTransmitOffsetDelay());
            request.setProtocolKey(2215);
            LOG.exit("getMessage");
            return request;
        }
        
        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            boolean condition = validateAnalogTransmitOffsetDelay();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            m_window.unlockWindow();
            if (iStatus != 0) {
                LOG.error("StoreAnalogSimulcastTransmitOffsetDelay_Rule.update - error setting Analog Simulcast Delay");
                m_alignment.popupError(-327701);
            } else {
                updateStoredAnalogXmitOffsetOnScreen(iStatus);
            }
            LOG.exit("update");
            return true;
        }

    }
    
    /**
     * Generic class for the Set Analog Simulcast delay (temporarily)
     */      
    public class SetAnalogSimultcastDelayTemporary_Rule extends Rule {
        
        private final String sAnalogSimultcastDelay = "sSetAnalogSimulcastDelay";
        
        /**
         * Creates the payload to be sent for this rule to the server.
         * 
         * @param session
         *            Session performing the action.
         * @return request - Message Interface created to hold real time update activity details.
         */
        @Override
        public MessageIfc getMessage(SessionIfc session) {
            LOG.enter("getMessage");
            m_window.lockWindow();
            Message request = new Message();
            request.addParameter(sAnalogSimultcastDelay, Short.class, getAnalogTransmitOffsetDelay());
            request.setProtocolKey(2214);
            LOG.exit("getMessage");
            return request;
        }
        
        /**
         * Checks if rule is applicable to be executed
         * 
         * @param session
         *            Session performing the action.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean condition(SessionIfc session) {
            LOG.enter("condition", session);
            boolean condition = validateAnalogTransmitOffsetDelay();
            LOG.exit("condition", condition);
            return condition;
        }

        /**
         * Performs update activity on the screen.
         * 
         * @param session
         *            session performing the action.
         * @param iStatus
         *            status of the rule's message to the server.
         * @param response
         *            response received from the server.
         * @return true - update for the screen should be performed.
         */
        @Override
        public boolean update(SessionIfc session, int iStatus, MessageIfc response) {
            LOG.enter("update");
            m_window.unlockWindow();
            if (iStatus != 0) {
                LOG.error("SetAnalogSimultcastDelayTemporary_Rule.update - error setting Analog Simulcast Delay");
                m_alignment.popupError(-327701);
            }
            LOG.exit("update");
            return true;
        }
    } 
}
