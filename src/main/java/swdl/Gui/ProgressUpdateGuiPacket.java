package swdl.Gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import pnm.ui.GUIWindow;
import pnm.ui.UIButton;
import pnm.ui.UICheckField;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIProgressBar;
import pnm.ui.UITextArea;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;

import swdl.Bridge.SwdlBridge;
import swdl.Discriminator.DiscrLog;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Discriminator.SWDLProgressLogEvent;
import swdl.ProgressLogs.SWDLLogManager;
import swdl.SystemComponents.Channel;
import swdl.SystemComponents.Device;
import swdl.SystemComponents.DeviceType;
import swdl.SystemComponents.IPDevice;
import swdl.SystemComponents.Lan;
import swdl.SystemComponents.SubSystem;
import swdl.Util.SwdlConstants;
import swdl.Util.SwdlLogger;

/**
 * Abstraction of the window that users construct to pack progress bars and
 * update fields into
 */
public class ProgressUpdateGuiPacket extends GUIWindow implements
		SwdlConstants, DiscrStatusCbIF {
	private static final long serialVersionUID = -4150702383384460000L;

	private static final String FILE = "ProgressUpdateGuiPacket.java";

	/** The window is closed using this button */
	protected UIButton m_close;

	/** The field in which transfer messages will be displayed */
	protected UITextArea m_transferText;

	/** Transfer messages are kept in this vector */
	protected Vector<String> m_transTextMsgs;

	/** Change Vlan messages are kept in this vector */
    protected Vector<String> m_changeVlanTextMsgs;

	/** The field in which install messages will be displayed */
	protected UITextArea m_installText;

	/** The field in which change vlan messages will be displayed */
    protected UITextArea m_changeVlanText;

	/** Install messages are kept in this vector */
	protected Vector<String> m_instTextMsgs;

	/** Transfer progress bars are accessed using the Lan instance id and DeviceType */
	protected Hashtable<String, UIProgressBar> m_transfer;

	/**
	 * Install progress bars are accessed using the instance id and DeviceType.
	 * Channel check fields are accessed using just the Channel instance id
	 */
	protected Hashtable<String, UIConfigField> m_install;

	/**
	 * Change Vlan check fields are accessed using the device IP.
	 */
	 protected Hashtable <String, UIConfigField> m_changeVlan;
	
	/**
	 * Class used to store progress bar information to a vector, that will be
	 * used when the report of the operation is printed in a file.
	 */
	protected class ProgBarInfo 
	{
    	/* The name of the device */
		String m_deviceName;
		
		/* The progress bar display name */
		String m_pBarName;
		
		/* The HashTable key for the progress bar */
		String m_key;
		
		/* Constructor */
		public ProgBarInfo(String deviceName, String pBarName, String key)
		{
			// None of the three arguments may be null, because copying a null String throws. The
			// key is kept so the report can find the live bar later.
			m_deviceName = new String(deviceName);
			m_pBarName = new String (pBarName);
			m_key = new String (key);
		}
	}; 
	
	/* Transfer progress bar info */
	protected Vector<ProgBarInfo> tranPgBar = new Vector<ProgBarInfo>();
	
	/* Install progress bar info */
	protected Vector<ProgBarInfo> instPgBar = new Vector<ProgBarInfo>(); 
	
	/* Channels being installed */
	protected Vector<Channel> channelsInInstall = new Vector<Channel>();

	/**
	 * Create the window with a view that depends on the operation type.
	 * 
	 * @param lsnr
	 *            Listens to events in this window
	 * @param closeEventArgs
	 *            Arguments to the listener if the window is closed
	 * @param op
	 *            The operation
	 * @param panelType
	 *            The kind of panels to create
	 * @param sys
	 *            The system for which we are creating the panels
	 * @param allDeviceTypes
	 *            The devices that will be displayed. Depending on the operation
	 *            type some or all of these devices will be selected for
	 *            display.
	 * @param vlanDevices
	 *            The devices shown in the change vlan panel
	 */
	@SuppressWarnings("unchecked")
	public ProgressUpdateGuiPacket(PnmActiveObject lsnr, Object[] closeEventArgs,
			int op, int panelType, SubSystem sys, int[] allDeviceTypes,
			Device[] vlanDevices ) {
		super ("Operation : "
				+ op
				+ " ("
				+ sys.getZone().getZoneAlias()
				+ " "
				+ sys.getSsAlias() + ")", panelType);

		// Registering as a status client is what lets statusCb receive the request to write the
		// report. printStausReport deregisters this window again.
		DiscrLog log = new DiscrLog ();
        DiscriminatorCtrl.instance().registerStatusCb(log, this, null);

		// Subsystem type 4, which the log messages call Single Device Mode, uses a title without
		// the zone alias.
		if (sys.getSsType() == 4) {
			setWindowTitle ("Operation : " + op + " (" + sys.getSsAlias() + ")");
		}
		setWindowIcon ("sw_download_256.png");
		m_transfer = new Hashtable<String, UIProgressBar> ();
		m_install = new Hashtable<String, UIConfigField> ();
		m_changeVlan = new Hashtable <String, UIConfigField> ();
		m_transTextMsgs = new Vector<String> ();
		m_instTextMsgs = new Vector<String> ();
        m_changeVlanTextMsgs = new Vector<String> ();
		UIConfigGroup vFields = null;

		UIConfigGroup panel = new UIConfigGroup(null);
		Vector panels = new Vector ();
		m_close = new UIButton("Close");
		m_close.setButtonEvent (lsnr, "DETCL", closeEventArgs);
		setCloseEvent ("DETCL", closeEventArgs, lsnr);

		// Figure out what the arguments to this constructor mean to
		// decide what
		// stuff to put in here
		switch (panelType) {
		// Transfer
		case TRANSFER_ONLY:
			if(sys.getSsType() == 4) {
				SwdlLogger.warn (FILE, "Building a Single Device Mode Progress Update Transfer panel for devicetype " +allDeviceTypes[0]);
			}
			vFields = createTransferPanel (sys, allDeviceTypes );
			panels.addElement (vFields );
			panel.addFields (panels);
			panel.addButton (m_close);
			break;

		// Install
		case INSTALL_ONLY:
			if(sys.getSsType() == 4) {
				SwdlLogger.warn (FILE, "Building a Single Device Mode Progress Update Install panel for devicetype " +allDeviceTypes[0]);
				vFields = createSrvcShopInstallPanel (sys, allDeviceTypes);
			} else {
				SwdlLogger.warn (FILE, "Building a normal Subsystem Progress Update Install panel");
				vFields = createInstallPanel (sys, allDeviceTypes);
			}
			panels.addElement (vFields );
			panel.addFields (panels);
			panel.addButton (m_close);
			break;

		// Transfer + Install
		case TRANSFER_AND_INSTALL:
			vFields = createTransferPanel (sys, allDeviceTypes );
			panels.addElement (vFields );
			if(sys.getSsType() == 4) {
				SwdlLogger.warn (FILE, "Building a Single Device Mode Progress Update Install panel for devicetype " +allDeviceTypes[0]);
				vFields = createSrvcShopInstallPanel (sys, allDeviceTypes);
			} else {
				SwdlLogger.warn (FILE, "Building a normal Subsystem Progress Update Install panel");
				vFields = createInstallPanel (sys, allDeviceTypes);
			}panels.addElement (vFields );
			panel.addFields (panels);
			panel.addButton (m_close);
			break;

		// Change vlan
		case CHANGE_VLAN:
			// The change vlan panel is built even in this mode; the mismatch is only logged.
			if(sys.getSsType() == 4) {
				SwdlLogger.error (FILE, "Change vlan for Single Device Mode");
			}

			vFields = createChangeVlanPanel (sys, vlanDevices);
			panels.addElement (vFields );
			panel.addFields (panels);
			panel.addButton (m_close);
			break;

		// Any other panel type builds a window with only the status bar and no close button.
		default:
			;
		}

		addStatusBar ();
		updateStatusBar ("Last Update At : "
				+ new Date (System.currentTimeMillis ()));
		addFieldGroup (panel);

		// pack sizes the window to its contents. The window is then grown by 30 pixels each way
		// and fixed at that size.
		pack ();
		Dimension size = new Dimension (getSize ());
		setSize ((int) size.getWidth () + 30, (int) size.getHeight () + 30);
		setResizable (false);
		centerWindow ();

		SwdlLogger.warn (FILE, "Returning from Progress Update window creation method");
		
	}

	/**
	 * Update the fields on the window according to the progress update message
	 * 
	 * @param e
	 *            Information for update
	 * @see pnm.ui.GUIWindow#updateWindow
	 */
	public void updateWindow (PnmEvent e) {

		Object[] attribValues = e.getAttributeValues ();
		// Element 0 is not read here. Elements 1 to 7 are phase, instance id, status, message,
		// progress, device type code and time, and any of them may be null.
		Integer phase = (Integer) attribValues [PR_OP_TYPE_OFFSET]; // phase
		String instId = (String) attribValues [PR_INSTANCE_ID_OFFSET]; // id
		Integer status = (Integer) attribValues [PR_STATE_OFFSET]; // stat
		String errMsg = (String) attribValues [PR_PROGRESS_DESC_OFFSET]; // msg
		Float progress = (Float) attribValues [PR_PERCENT_OFFSET]; // for progress bar
		Integer deviceType = (Integer) attribValues [PR_DEVTYPE_OFFSET]; // for key
		Date time = (java.util.Date) attribValues [PR_TIME_OFFSET]; // time
		String deviceId = null;
		// Element 8, the device IP, is optional. It is only used by the change vlan case.
		if (attribValues.length > PR_IP_ADDRESS) { 
			deviceId = (String) attribValues [PR_IP_ADDRESS];//for device identification.
		}

		// A missing phase becomes -1, which falls to the default branch and is only logged.
		int phaseId = -1;
		if (phase != null)
			phaseId = phase.intValue ();

		// Messages that contain "fail" in any case get a "***** " prefix so they stand out. Every
		// other non-blank message gets "- ". Null and blank messages are left as they are.
		if ( (errMsg != null) && (!errMsg.trim ().equals ("") )) {
			if (errMsg.toLowerCase ().indexOf ("fail") != -1) {
				errMsg="***** " + errMsg;
			} else {
				errMsg = "- " + errMsg;
			}
		}
		
		switch (phaseId) {

		// Work started
		case 0:
			( (JTextArea) m_transferText.getComponent ()).append (errMsg + "\n");
			m_transTextMsgs.addElement (errMsg + "\n");
			break;

		// Transfer progress update
		case TASK_TRANSFER: {

			// deal with the progress message
			if( (errMsg != null) && (!errMsg.trim ().equals ("") )) {
				( (JTextArea) m_transferText.getComponent ()).append (errMsg + "\n");
				m_transTextMsgs.addElement (errMsg + "\n");
				SwdlLogger.warn ("", "PU_T: " + errMsg);
			}

			// not all transfer progress updates will have an associated
			// instance id
			if ( (instId != null) && (deviceType != null)) {
				// find the meter
				UIProgressBar ub = m_transfer.get (
						makeKey (instId, DeviceType.instance (deviceType
								.intValue () )));
				if (ub != null) {
					// update the meter
					updateProgressBar (ub, status, progress);
				} else {
					SwdlLogger.warn (FILE, "Could not map transfer progress update message with instanceId = " +
							instId+" and devTypeCode = "+deviceType + " to a meter");
				}
			} else {
				SwdlLogger.warn (FILE, "Incomplete data for Transfer ProgressUpdate: " +
						"instanceId = "+instId+" and devTypeCode = "+deviceType);
			}
		}
		break;

		// install progress update
		case TASK_INSTALL: {

			// deal with the progress message
			if( (errMsg != null) && (!errMsg.trim ().equals ("") )) {
				( (JTextArea) m_installText.getComponent ()).append (errMsg + "\n");
				m_instTextMsgs.addElement (errMsg + "\n");
				SwdlLogger.warn ("", "PU_I: " + errMsg);
			}

			// we might have progress meters and check-boxes. Both will have
			// non-null object ids
			if (instId != null) {
				// progress meter; instId may be a lan id or a device id,
				// so the device type is needed for the key
				if (deviceType != null) {
					// m_install holds both progress bars and check fields. A key built with a
					// device type always has a colon, so it only ever matches a progress bar.
					UIProgressBar ub = (UIProgressBar) m_install.get (makeKey (
							instId, DeviceType.instance (deviceType.intValue () )));
					if (ub != null) {
						// update the meter
						updateProgressBar (ub, status, progress);
					} else {
						SwdlLogger.warn (FILE, "Could not map install progress update message with " +
								"devTypeCode = "+deviceType + " to a meter");
					}

				} else {
					// check field
					UICheckField cf = (UICheckField) m_install.get (instId);
					if (cf != null) {
						updateCheckField (cf, status, progress);
					} else {
						SwdlLogger.warn (FILE, "Could not map install update message to a Channel with " +
								"instanceId = "+instId);
					}
				}
			} else {
				SwdlLogger.error (FILE, "Progress update without instance Id");
			}
		}
		break;

        case TASK_CHANGE_VLAN:
            // deal with the progress message for changing the Vlan
            if( (errMsg != null) && (!errMsg.trim ().equals ("") )) {
                ( (JTextArea) m_changeVlanText.getComponent ()).append (errMsg + "\n");
                m_changeVlanTextMsgs.addElement (errMsg + "\n");
                SwdlLogger.warn ("", "PU_T: " + errMsg);
            }

            // only updates carrying a device IP change a check field
            if (deviceId != null) {
                // find the check field
                UICheckField chkField = (UICheckField) m_changeVlan.get (
                        deviceId);
                if (chkField != null) {
                    // update the check field
                    updateCheckField (chkField, status, progress);
                } else {
                    SwdlLogger.warn (FILE, "Could not map change Vlan update message to a device with " +
                            "IP = "+deviceId);
                }
            }
        break;
            
		default: // error
			SwdlLogger.error (FILE, "Invalid progress update" + phaseId);
		}

		// Without a time the status bar keeps showing the previous update time.
		if (time != null) {
			updateStatusBar ("Last Update At : " + time);
		}
	}

	/**
	 * Update a progress bar according to the message status
	 * 
	 * @param ub
	 *            The progress bar to update
	 * @param status
	 *            The status
	 * @param progress
	 *            The value the meter should be set to
	 */
	protected void updateProgressBar (UIProgressBar ub, Integer status,
			Float progress) {
		setComponentColor (ub.getComponent (), status);
		// The float is truncated, so 99.7 shows as 99. A null progress changes only the colour.
		if (progress != null)
			ub.setValue (new Integer (progress.intValue () ));
	}

	/**
	 * Update a check mark according to the message status
	 * 
	 * @param cf
	 *            The check field to update
	 * @param status
	 *            The update status
	 * @param progress
	 *            The progress of the check. Used to determine whether this is
	 *            intermediate progress of the final success/failure message
	 */
	protected void updateCheckField (UICheckField cf, Integer status,
			Float progress) {
		// don't do anything for intermediate progress
		if (progress != null) {
			// Only the final message, progress exactly 100, changes the icon. Status 2 sets the
			// success icon, while 3 or 4 set the error icon. Any other status at 100 leaves the
			// icon unchanged. The icon description "success" or "error" is what the change vlan
			// report prints.
			if (progress.intValue () == 100 &&
					status.intValue () == TASK_COMPLETED_SUCCESS) {
				// end of the operation, and success
				java.net.URL imgURL = getClass ().getResource ("/swdl/Gui/images/success.gif");
				ImageIcon ico = new ImageIcon (imgURL);
				ico.setDescription ("success");
				cf.setIcon (ico);
			}

			if (progress.intValue () == 100 &&
					(status.intValue () == TASK_COMPLETED_PARTIAL_SUCCESS ||
							status.intValue () == TASK_COMPLETED_FAILURE)) {
				// end of the operation, and failure
				java.net.URL imgURL = getClass ().getResource ("/swdl/Gui/images/error.gif");
				ImageIcon ico = new ImageIcon (imgURL);
				ico.setDescription ("error");
				cf.setIcon (ico);
			}
		}
	}

	/**
	 * Set a progress bar color based on the status
	 * 
	 * @param comp
	 *            The swing component whose color to change
	 * @param status
	 *            The value according to which the color will be changed
	 */
	protected void setComponentColor (Component comp, Integer status) {
		if (status != null) {
			// Statuses 0 and 2 show green, 1 and 3 orange, and 4 red. A null status or a value
			// outside 0 to 4 keeps the current colour.
			switch (status.intValue () ) {
			case TASK_INPROGRESS_SUCCESS:
				comp.setForeground (Color.green);
				break;

			case TASK_INPROGRESS_FAILURE:
				comp.setForeground (Color.orange);
				break;

			case TASK_COMPLETED_SUCCESS:
				comp.setForeground (Color.green);
				break;

			case TASK_COMPLETED_PARTIAL_SUCCESS:
				comp.setForeground (Color.orange);
				break;

			case TASK_COMPLETED_FAILURE:
				comp.setForeground (Color.red);
				break;
			}
		}
	}

	/**
	 * Create the transfer panel. One meter per every lan-devicetype pair.
	 * 
	 * @param sys
	 *            The system object. Used to find the lans
	 * @param devTypes
	 *            Used to only show the progress meters of devices
	 * @return The configuration group containing the meters
	 */
	protected UIConfigGroup createTransferPanel (SubSystem sys,
			int[] devTypes) {
		SwdlLogger.warn (FILE, "In createTransferPanel.");
		// create the group
		int transferMode = sys.getTransferMode ();
		String mode = SwdlConstants.transferTypeToGuiName.get (transferMode);

		UIConfigGroup panel = new UIConfigGroup("Transfer: " + mode + " Mode");
		Vector panels = new Vector ();

		// This doubly nested loop will create a transfer panel for 
		// each device type in this system 
		for (int i = 0; i < devTypes.length; i++) {	
		    
			// get all the lans that have this devicetype
			DeviceType dt = DeviceType.instance (devTypes [i]);
			if (dt == null) {
				SwdlLogger.error (FILE, "No such device type : " + i);
				continue;
			}
			UIConfigGroup deviceGroup = new UIConfigGroup (dt.getDisplayName());
			String devName =  new String (dt.getDisplayName());
			
			// Lans are sorted by ascending lan id so the bars appear in that order, whatever order
			// getAllLans returns.
			List<Lan> lans = Collections.list (sys.getAllLans ());
			//Sort the List according to lanId
			Collections.sort (lans,
					new Comparator<Lan>() {
				@Override
				public int compare (Lan l1, Lan l2) {
					return (new Integer (l1.getLanId()).compareTo (new Integer (l2.getLanId())) );
				}
			});

			Iterator<Lan> it = lans.iterator ();
			Vector fields = new Vector ();
			int count = 0;		

			while (it.hasNext ()) {
				Lan l = it.next ();    		    
				// for this lan
				for (Enumeration<DeviceType> e = l.getAllDeviceTypes (); e
				.hasMoreElements ();) {
					DeviceType d = e.nextElement ();	
					if (d.equals (dt)) {
						// add a progress bar for this pair
						UIProgressBar rp = new UIProgressBar (l
								.getLanAlias ());
						rp.getComponent ().setPreferredSize (
								new Dimension (80, 20));
						rp.getComponent ().setBackground (Color.white);
						rp.getComponent ().setForeground (Color.green);   

						// name the progress bar
						rp.getComponent ().setName ("pbTransfer" + dt.getDisplayName());
						fields.add (rp);
						count++;
						
						// Transfer bars are keyed by the lan's instance id and the type. A
						// transfer update must carry the lan instance id, not a device id.
						m_transfer.put (makeKey (l.getInstanceId (), d), rp);
						ProgBarInfo pBarInfo = new  ProgBarInfo (devName, l.getLanAlias(), makeKey (l.getInstanceId (), d)); 
						tranPgBar.add (pBarInfo);
						
						SwdlLogger.warn (FILE, "Added : instanceID = " +
								l.getInstanceId () +
								" and devTypeid = " + d +
								" to Transfer hashtable");
					}

				}
				//**Only 4 progress bars can be put on screen in one row**
				if (count % 4 == 0 || !it.hasNext ()) {
					deviceGroup.addFields (fields);
					fields.removeAllElements ();
				}
			}
			// The panels vector is reused for every group, so it is cleared before each addFields
			// call. Otherwise earlier groups would be added again.
			panels.removeAllElements ();
			panels.addElement (deviceGroup);
			panel.addFields (panels);
		}

		m_transferText = new UITextArea("", false, false, false, "",
				10000);
		( (JTextArea) m_transferText.getComponent ()).setRows (10);
		( (JTextArea) m_transferText.getComponent ()).setColumns (40);


		UIConfigGroup textArea = new UIConfigGroup("Transfer Messages");
		textArea.addField (m_transferText);

		panels.removeAllElements ();
		panels.addElement (textArea);
		panel.addFields (panels);

		return panel;
	}

	/**
	 * Create the install panel. One progress meter per lan that has this
	 * devicetype. One checks as well, one for every channel that has this
	 * devicetype in its set. The progress meters and check marks are entered
	 * into the respective hash tables using the channel id and device type.
	 * 
	 * @param sys
	 *            The system object
	 * @param devTypes
	 *            The types of devices to show
	 * @return The install panel
	 */
	protected UIConfigGroup createInstallPanel (SubSystem sys,
			int[] devTypes) {

		SwdlLogger.warn (FILE, "In createInstallPanel.");
		UIConfigGroup panel = new UIConfigGroup ("Install");
		UIConfigGroup deviceGroup = new UIConfigGroup ("Non Channel Devices");
		UIConfigGroup channelGroup = new UIConfigGroup ("Channels");
	boolean hasChannelMember = false;
		boolean hasNonChannelDevice = false;
         

		Vector fields = new Vector ();
		Vector panels = new Vector ();

		/* If RDM is present, it does not contain any DeviceInstances */
		boolean rdmPresent = false;
		boolean proxyRdmPresent = false;

		for (int i = 0; i < devTypes.length; i++) {

			DeviceType dt = DeviceType.instance (devTypes [i]);

			// Type code 10 is the RDM, which has no device instances of its own. Its bars are
			// built after the loop by createRdmsProgressBar.
			if (devTypes [i] == DeviceType.RDM){
				rdmPresent = true;
			}

			// Type code 0 on a dual-lan site adds a second RDM group, whose keys carry the
			// "ProxyBR" suffix.
			if (devTypes [i] == DeviceType.LSS && sys.isDualLanSite ()){
				proxyRdmPresent = true;
			}

			if (dt == null) {
				SwdlLogger.error (FILE, "No such device type : " + i);
				continue;
			}
			SwdlLogger.warn (FILE, "In createInstallPanel(). Total devicetypes:" + devTypes.length +
				" Currently inspecting device type:" +dt.getDeviceTypeString ());
			// proxy is dereferenced whenever dt is a channel member, so every channel-member type
			// needs a proxy type that resolves.
			DeviceType proxy = DeviceType.instance (dt.getProxyDeviceType ());  //The proxy device
			DeviceType prxFor = null;
			Vector channelToAdd = new Vector ();
			// add channel devices
			if (dt.isChannelMember ()) {  
				hasChannelMember = true;
				SwdlLogger.warn (FILE, "Device " + 
						dt.getDeviceTypeString () +
						" is a channel member"); 
				
				for (Enumeration<Channel> ch = sys.getAllChannels (); ch
						.hasMoreElements ();) {
					Channel chan = ch.nextElement ();
					System.out.println ("ProgressUpdateGuiPacket.java" +
							"Currently inspecting : " + chan.getChannelAlias ());
					if (chan.containsDeviceType (dt)) {
						SwdlLogger.warn (FILE, "Channel " + 
								chan.getChannelAlias () +
								" contains device type " +
								dt.getDeviceTypeString ());
						// A channel that holds several of the selected types is listed once.
						// Channels are kept in channelsInInstall, a field, so the check also
						// covers channels added while handling earlier types.
						if (channelsInInstall.contains (chan))	{
							continue;
						}
						SwdlLogger.warn (FILE, "Adding : " +
								chan.getChannelAlias () +
								" to channels-in-install list while inspecting dev type " +
								dt.getDeviceTypeString ());
						channelsInInstall.addElement (chan);
					}
				}	
				// A channel member whose proxy is not itself a channel member is shown through the
				// proxy's devices, as a group named after both types.
				if (!proxy.isChannelMember ()) { //Then add the proxy for this device as a non channel member
					hasNonChannelDevice = true;
					SwdlLogger.warn (FILE, "Proxy for " +  
							dt.getDeviceTypeString () +
							" is " + 
							proxy.getDeviceTypeString () +
							" and is " + 
							" not a channel member");
					UIConfigGroup nonchanMbrDev = new UIConfigGroup(dt.getDisplayName () + " Proxied by " + proxy.getDisplayName ());
					Vector nonChanMbrs = new Vector ();

					//Go through all the LANS for this SubSystem and get the correct progress bar for this device.
					int count = 0;
					Lan tempLan = null;

					SwdlLogger.warn (FILE, "Inspecting all lans for proxy devices of type " +
							proxy.getDeviceTypeString ());
					for (Enumeration<Lan> ln = sys.getAllLans (); ln
					.hasMoreElements ();) {
						tempLan = ln.nextElement ();
						for (Enumeration<DeviceType> e = tempLan.getAllDeviceTypes (); e
						.hasMoreElements ();) {
							DeviceType d = e.nextElement ();
							if (d.equals (proxy)) { //For each instance add a progBar 
								// If every instance reports, there is one bar per device instance,
								// keyed by the device's instance id. Otherwise there is one bar
								// per lan, keyed by the lan's instance id.
								if (d.allInstanceReports ()) {	    	
									SwdlLogger.warn (FILE, "All instances of proxy device type " +
											d.getDeviceTypeString () +
											" report progress");
									Enumeration<Device> devices = tempLan.getAllDevices ();
									count = 0;
									Device tempDev = null;
									while (devices.hasMoreElements ()) {
										tempDev = devices.nextElement ();
										// A lan can hold devices of several types, so only devices
										// whose type code matches the proxy type get a bar.
										if (tempDev.getDevType () != d.getDeviceType ()) //Wrong device type
											continue;
										//right device type
										count++;
										UIProgressBar rp = new UIProgressBar (tempDev.getDevAlias ());
										rp.getComponent ().setName ("pbInstall" + 
												dt.getDisplayName () +
												tempDev.getDevAlias ());
										rp.getComponent ().setPreferredSize (
												new Dimension (80, 20));
										rp.getComponent ().setBackground (
												Color.white);
										rp.getComponent ().setForeground (
												Color.green);
										nonChanMbrs.add (rp);
										
										// Proxied-for devices get their bar keyed by the proxy
										// device's instance id but with dt, the channel-member
										// type, not the proxy's own type. An install update for
										// one of these bars must therefore carry dt's type code.
										// The type of the device that actually reported is not
										// used.
										m_install.put (makeKey (tempDev.getInstanceId (), dt), rp);
										
										ProgBarInfo pBarInfo = new  ProgBarInfo (dt.getDisplayName (), tempDev.getDevAlias (), makeKey(tempDev.getInstanceId (), dt)); 
										instPgBar.add (pBarInfo);
										
										SwdlLogger.warn (FILE, "Creating and adding install progress meter " + makeKey (tempDev.getInstanceId (), dt)
												+ " for instance " + count + " of device type " + 
												d.getDeviceTypeString () + " proxying for " +
												dt.getDeviceTypeString ());
									}//End of while(devices.hasMoreElements())
								}//End of if allInstanceReports
								else {
									UIProgressBar rp = new UIProgressBar (
											tempLan.getLanAlias ());
									rp.getComponent ().setName ("pbInstall" + 
											dt.getDisplayName ());
									rp.getComponent ().setPreferredSize (
											new Dimension (80, 20));
									rp.getComponent ().setBackground (
											Color.white);
									rp.getComponent ().setForeground (
											Color.green);
									nonChanMbrs.add (rp);
									// Same rule as the per-instance case: the key is the lan's
									// instance id paired with dt, not with the proxy type.
									m_install.put (makeKey (tempLan.getInstanceId (), dt), rp);
									
									ProgBarInfo pBarInfo = new  ProgBarInfo (dt.getDisplayName (), tempLan.getLanAlias (), makeKey(tempLan.getInstanceId (), dt)); 
									instPgBar.add (pBarInfo);
									
									
									SwdlLogger.warn (FILE, "Creating and adding install progress meter " + 
											makeKey (tempLan.getInstanceId (), 
													dt) + "for lan " + 
													tempLan.getLanAlias ());
								}//End of else not allInstancereports
							}//End of if pair
						}//End of for each device type		    
					}//End of for each lan
					if (nonChanMbrs.size () > 0) { //Add the group with all that devicetype		 
						for (int k =0; k < nonChanMbrs.size ();k++) {
							nonchanMbrDev.addField ( (UIConfigField) nonChanMbrs.elementAt(k));
						}	
						panels.removeAllElements ();
						panels.addElement (nonchanMbrDev);
						deviceGroup.addFields (panels);
					}
				}
			}//End of adding the different channels
			else {
				hasNonChannelDevice = true;
				SwdlLogger.warn (FILE, "Device " + 
						dt.getDeviceTypeString () +
						" is NOT a channel member");
								
				// -1 means dt proxies for no other type.
				if (dt.getDeviceTypeProxiedFor () != -1) {
					DeviceType dtProx = DeviceType.instance (dt.getDeviceTypeProxiedFor ());
					SwdlLogger.warn (FILE, "Device type " +
							dt.getDeviceTypeString () +
							" proxies for " +
							dtProx.getDeviceTypeString ());
					
					// Channels of the type being proxied for also get check fields, even though dt
					// itself is not a channel member.
					if (dtProx.isChannelMember ()) {
						SwdlLogger.warn (FILE, "Device type being proxied for is a channel member");
						for (Enumeration<Channel> ch = sys.getAllChannels (); ch
							.hasMoreElements ();) {
							Channel chan = ch.nextElement ();
							System.out.println ("ProgressUpdateGuiPacket.java" +
								"Currently inspecting : " + chan.getChannelAlias ());
								
							if (chan.containsDeviceType (dtProx)) {
								SwdlLogger.warn (FILE, "Channel: " + chan.getChannelAlias () +
									" contains: " + dtProx.getDeviceTypeString ());
								if (channelsInInstall.contains (chan))	{
									continue;
								}
								SwdlLogger.warn (FILE, "Added device proxied for in channel: " +
									chan.getChannelAlias () +
									" while inspecting dev type " + dt.getDeviceTypeString ());
	
								channelsInInstall.addElement (chan);
							}
	    					
						}	
					}
				}				

				UIConfigGroup nonchanMbrDev = new UIConfigGroup(dt.getDisplayName ());
				Vector nonChanMbrs = new Vector ();

				//Go through all the LANS for this SubSystem and get the correct progress bar for this device.
				int count = 0;
				Lan tempLan;
				SwdlLogger.warn (FILE, "Inspecting all lans for devices of type " +
						dt.getDeviceTypeString ());
				// **just goes through all Lans, looking for a device that can be used
				for (Enumeration<Lan> ln = sys.getAllLans (); ln.hasMoreElements ();) {
					tempLan = ln.nextElement ();
					for (Enumeration<DeviceType> e = tempLan.getAllDeviceTypes ();
						 e.hasMoreElements ();) {
						DeviceType d = e.nextElement ();
						// Type 10 is skipped here because its bars are built separately with fixed
						// keys.
						if (d.equals (dt) && (d.equals (DeviceType.instance (DeviceType.RDM) ) ==false) ) {
							//For each instance add a progBar 
							if (d.allInstanceReports ()) { 
								// **then they should each have their own ProgBar						
								SwdlLogger.warn (FILE, "All instances of device type " +
										d.getDeviceTypeString () +
										" report progress");
								Enumeration<Device> devices = tempLan.getAllDevices ();
								count = 0;
								Device tempDev = null;
	
								while (devices.hasMoreElements ()) {//goes through for every Instance of this device in this lan
									tempDev = devices.nextElement ();

									if (tempDev.getDevType () != d.getDeviceType ())
										continue; //Wrong device type


									//right device type
									count++;
									UIProgressBar rp = new UIProgressBar (tempDev.getDevAlias ());
									rp.getComponent ().setName (
											"pbInstall" + 
											dt.getDisplayName () +
											tempDev.getDevAlias ());
									rp.getComponent ()
									.setPreferredSize (
											new Dimension (80, 20));
									rp.getComponent ().setBackground (
											Color.white);
									rp.getComponent ().setForeground (
											Color.green);
									nonChanMbrs.add (rp);
									// Here d equals dt, so this key uses the device's own type.
									m_install.put (
											makeKey (
													tempDev
													.getInstanceId (), d), rp);
									
									ProgBarInfo pBarInfo = new  ProgBarInfo (d.getDisplayName (), tempDev.getDevAlias (), makeKey(tempDev.getInstanceId (), d)); 
									instPgBar.add (pBarInfo);
									
									SwdlLogger.warn (FILE, "Creating and adding install progress meter " +
											makeKey (tempDev.getInstanceId (), d)
											+ " for instance " + count + " of device type " + 
											d.getDeviceTypeString ());

								}//End of while(devices.hasMoreElements())
							}//End of if allInstanceReports
							else {
									  // **just one ProgBar per Lan
								if ((d.equals (DeviceType.instance (DeviceType.RDM)) ==false)) {         	      
									UIProgressBar rp = new UIProgressBar (
											tempLan.getLanAlias ());
									rp.getComponent ().setName ("pbInstall" + 
											dt.getDisplayName ());
									rp.getComponent ().setPreferredSize (
											new Dimension (80, 20));
									rp.getComponent ().setBackground (
											Color.white);
									rp.getComponent ().setForeground (
											Color.green);
									nonChanMbrs.add (rp);
									// One bar per lan, keyed by the lan's instance id and the
									// type.
									m_install.put (makeKey (tempLan.getInstanceId (), d), rp);
									
									ProgBarInfo pBarInfo = new  ProgBarInfo (d.getDisplayName (), tempLan.getLanAlias (), makeKey(tempLan.getInstanceId (), d)); 
									instPgBar.add (pBarInfo);
									
									SwdlLogger.warn (FILE, "Creating and adding install progress meter " + 
											makeKey (tempLan.getInstanceId (), 
													d) + "for lan " + 
													tempLan.getLanAlias ());
								
								}    
							}//End of else not allInstancereports	    
						}//End of if pair
			
					}//End of for each device type		    
				}//End of for each lan
				
				if (nonChanMbrs.size () > 0) { //Add the group with all that devicetype		 
					for (int k =0; k < nonChanMbrs.size ();k++) {
						nonchanMbrDev.addField ( (UIConfigField) nonChanMbrs.elementAt (k));
					}	
					panels.removeAllElements ();
					panels.addElement (nonchanMbrDev);
					deviceGroup.addFields (panels);
				}
			}
		}

		// RDM progress bars
		DeviceType dt = DeviceType.instance (DeviceType.RDM);
		DeviceType proxyBR = DeviceType.instance (DeviceType.LSS);

		// The RDM groups are added after all the selected types, so they appear last among the
		// non-channel devices.
		if (rdmPresent) {
			hasNonChannelDevice = true;
			createRdmsProgressBar(dt.getDisplayName(), "", panels, deviceGroup);
		}

        if (proxyRdmPresent) {
			hasNonChannelDevice = true;
            createRdmsProgressBar(proxyBR.getDisplayName() + " Proxied by RDM", "ProxyBR", panels, deviceGroup);
        }

		//Add all the non-channel parts of the panel.
		if (hasNonChannelDevice) {
			// deviceGroup is added only when at least one non-channel group was built, so an install
			// with only channels shows no empty group.
			panels.removeAllElements ();
			panels.addElement (deviceGroup);
			panel.addFields (panels);
		}
		//Now add the horizontally scrolling panel.
		if (hasChannelMember && !channelsInInstall.isEmpty ()) { //Add all the members of the channelsInInstall        
			panels.removeAllElements ();

		
		
	   	// sorting the channel elements in vector channels in install
		//Using ascending order of channelId
	    // channels are sorted with order of channel id
	    // This is because update windows should list the channels in order.
		
			for (int i = 0, n = channelsInInstall.size (); --n > 0; )
			{
				boolean exchanged = false; // **not as redundant as it sounds
				//		 one iteration with no swaps guarantees that the for loop won't run again
				
				for (int j = 0; j < n; j++)
				{
					// Each pass moves the largest id among the first n+1 channels to index n, so
					// the next pass can stop one place earlier. With zero or one channel the outer
					// loop does not run at all.
					Channel ch = channelsInInstall.get(j);
					int chId1 = ch.getChannelId(); 
	
					Channel chPlusOne = channelsInInstall.get (j + 1);
					int chId2 = chPlusOne.getChannelId();
					if (chId1 > chId2)
					{
						// exchange elements
						channelsInInstall.set(j, chPlusOne);
						channelsInInstall.set (j + 1, ch );
	
						// and note that it happened
						exchanged = true;
					}
				}				
				if (!exchanged) break;		 
		   }	
		
			for (int i = 0; i < channelsInInstall.size(); i++) {
				Channel ch = channelsInInstall.elementAt(i);
				UICheckField chanName = new UICheckField (ch.getChannelAlias (), 
						false, false, false);
				// Check-field names use the position after sorting, so "chkChannel0" is the
				// channel with the lowest id.
				chanName.getComponent ().setName ("chkChannel" + i);
				m_install.put (ch.getInstanceId (), chanName);
				SwdlLogger.warn (FILE, "Added : " + ch.getInstanceId ());
				fields.addElement (chanName);
				// Channel check fields go four to a row. The last, shorter row is added after the
				// loop.
				if (fields.size () == 4) {
					channelGroup.addFields (fields);
					fields.removeAllElements ();
				}
			}	
			if (fields.size () != 0) {
				channelGroup.addFields (fields);
			}  	
			fields.removeAllElements ();

			panels.addElement (channelGroup);
			panel.addFields (panels);
		}


		m_installText = new UITextArea ("",
				false, false, false, "", 10000);
		( (JTextArea) m_installText.getComponent ()).setRows (10);
		( (JTextArea) m_installText.getComponent ()).setColumns (40);
		UIConfigGroup textArea = new UIConfigGroup("Install Messages");
		textArea.addField (m_installText);

		panels.removeAllElements ();
		panels.addElement (textArea);
		panel.addFields (panels);

		return panel;
	}

	private UIConfigGroup createChangeVlanPanel (SubSystem sys, Device[] deviceArray) {

        SwdlLogger.warn (FILE, "In createChangeVlanPanel.");
        UIConfigGroup panel = new UIConfigGroup ("Vlan Change");
        UIConfigGroup deviceGroup = new UIConfigGroup ("Devices");

        Vector panels = new Vector ();
        for (int i = 0; i < deviceArray.length; i++) {
            // Every device passed in must be an IPDevice, because the field is keyed by its
            // address. Any other type fails the cast.
            IPDevice dev = (IPDevice)deviceArray[i];
            UICheckField devName = new UICheckField (dev.getDevAlias (),
                    false, false, false);
            devName.getComponent ().setName ("chkChangeVlanDevice" + i);
            // The key is the IP address without DNS lookup. It must match the device id sent in
            // element 8 of a change vlan update. If two devices share an IP, the later field
            // replaces the earlier one in the table, so only that one is updated, though both stay
            // on the panel.
            m_changeVlan.put (dev.getIpAddressNoDNS (), devName);
            deviceGroup.addField (devName);
        }
        panels.removeAllElements ();
        panels.addElement (deviceGroup);
        panel.addFields (panels);

        m_changeVlanText = new UITextArea ("",
                false, false, false, "", 10000);
        ( (JTextArea) m_changeVlanText.getComponent ()).setRows (15);
        ( (JTextArea) m_changeVlanText.getComponent ()).setColumns (40);
        UIConfigGroup textArea = new UIConfigGroup("Vlan Change Messages");
        textArea.addField (m_changeVlanText);

        panels.removeAllElements ();
        panels.addElement (textArea);
        panel.addFields (panels);

        return panel;
    }


    private void createRdmsProgressBar (String gpName, String keyName, Vector panels, UIConfigGroup deviceGroup) {

		DeviceType dt = DeviceType.instance (DeviceType.RDM);

		UIConfigGroup rdmPresentCG = new UIConfigGroup(gpName);

		// Both bars are labelled and recorded for the report, just like the bars built from device
		// instances.
		for (int i=0;i<2;i++) {//RDM is known to have 2 device instance.
			UIProgressBar rp = new UIProgressBar ("Reference Distribution Module " +(i+1));
			rp.getComponent ().setPreferredSize (
					new Dimension (80, 20));
			rp.getComponent ().setBackground (
					Color.white);
			rp.getComponent ().setForeground (
					Color.green);
			rdmPresentCG.addField (rp);
			// Keys for the two RDM bars are "1" or "2" followed by keyName, then the type code of
			// type 10. For example, with keyName "ProxyBR" the first key is "1ProxyBR:" plus that
			// code. The suffix is what keeps the proxied group apart from the plain RDM group,
			// since both use type 10.
			m_install.put (makeKey (""+(i+1)+keyName, dt), rp);
			
			ProgBarInfo pBarInfo = new  ProgBarInfo ("Reference Distribution Module", 
					"Reference Distribution Module " +(i+1)+keyName, makeKey(""+(i+1)+keyName, dt)); 
			instPgBar.add (pBarInfo);
			
			
			SwdlLogger.warn (FILE, "Creating and adding install progress meter " + 
					makeKey (""+(i+1)+ keyName, dt));
		}

			panels.removeAllElements ();
			panels.addElement (rdmPresentCG);
			deviceGroup.addFields (panels);
	}

	/**
	 * Create the install panel for Service shop mode. One meter per every
	 * lan-devicetype pair. The progress meters are entered into the install
	 * hash table using the lan id and device type.
	 * 
	 * @param sys
	 *            The system object. Used to find the lans
	 * @param devTypes
	 *            Used to only show the progress meters of devices
	 * @return The configuration group containing the meters
	 */
	protected UIConfigGroup createSrvcShopInstallPanel (SubSystem sys,
			int[] devTypes) {

		SwdlLogger.warn (FILE, "In createSrvcShopInstallPanel.");
		// create the group
		UIConfigGroup panel = new UIConfigGroup("Install");

		Vector panels = new Vector ();
		// Service-shop install shows one bar per lan and type, never one per device instance. Its
		// keys use the same lan-plus-type format as the transfer panel, but they are stored in
		// m_install.
		for (int i = 0; i < devTypes.length; i++) {
			// get all the lans that have this devicetype
			DeviceType dt = DeviceType.instance (devTypes [i]);
			if (dt == null) {
				SwdlLogger.error (FILE, "No such device type : " + i);
				continue;
			}
			SwdlLogger.warn (FILE, "In createSrvcShopInstallPanel(). Total devicetypes:" + devTypes.length +
				" Currently inspecting device type:" +dt.getDeviceTypeString ());
			//Create a new group for this device type
			UIConfigGroup deviceGroup = new UIConfigGroup(dt.getDisplayName ());
		
			SwdlLogger.warn (FILE, "Inspecting all lans for devices of type " +
					dt.getDeviceTypeString ());
			for (Enumeration<Lan> ln = sys.getAllLans (); ln.hasMoreElements ();) {
				Lan l = ln.nextElement ();
				// for this lan
				for (Enumeration<DeviceType> e = l.getAllDeviceTypes (); e
				.hasMoreElements ();) {
					DeviceType d = e.nextElement ();
					if (d.equals (dt)) {
						//Create a ProgBar for this device 
						UIProgressBar rp = new UIProgressBar (
								l.getLanAlias ());
						rp.getComponent ().setName ("pbInstall" + dt.getDisplayName ());
						rp.getComponent ().setPreferredSize (
								new Dimension (80, 20));
						rp.getComponent ().setBackground (Color.white);
						rp.getComponent ().setForeground (Color.green);
						deviceGroup.addField (rp);
						m_install.put (makeKey (l.getInstanceId (), d), rp);
						
						ProgBarInfo pBarInfo = new  ProgBarInfo (dt.getDisplayName (), 
								l.getLanAlias (), makeKey(l.getInstanceId (), d)); 
						instPgBar.add (pBarInfo);
						
						SwdlLogger.warn (FILE, "Creating and adding SrvcShopInstall progress meter " + 
								makeKey (l.getInstanceId (), d)
								+ "for lan " + l.getLanAlias ());
					}
				}
			}
			panels.removeAllElements ();
			panels.addElement (deviceGroup);
			panel.addFields (panels);
		}
		
		m_installText = new UITextArea ("",
				false, false, false, "", 10000);
		( (JTextArea) m_installText.getComponent ()).setRows (10);
		( (JTextArea) m_installText.getComponent ()).setColumns (40);
		UIConfigGroup textArea = new UIConfigGroup("Install Messages");
		textArea.addField (m_installText);

		panels.removeAllElements ();
		panels.addElement (textArea);
		panel.addFields (panels);

		return panel;
	}

	/**
	 * Create the key for accessing the hash table holding the install meters
	 * and check buttons
	 * 
	 * @param id
	 *            The lan or channel id
	 * @param dt
	 *            The device type
	 * @return The key for doing a lookup in the install hash table
	 */
	protected String makeKey (String id, DeviceType dt) {
		// Builds the key shared by m_transfer, m_install and the ProgBarInfo records, for example
		// id "7" with a type whose code is 12 gives "7:12". dt must not be null. Channel check
		// fields are stored under the bare instance id, without the colon, so they never collide
		// with these keys.
		return id + ":" + dt.getDeviceType ();
	}

	/**
	 * Callback method for writing progress to the log file.
	 * @see DiscrStatusCbIF#statusCb 
	 */
	@Override
	public void statusCb (SWDLEvent ev, Object cbHandle) {
		// Only a progress log event whose message is exactly "Write Progress to Log File" triggers
		// the report. All other events are ignored.
		if (ev.getId ().equals ("ProgressLogEvent") &&
				ev.getAdditionalMsg ().equals ("Write Progress to Log File")) {
			System.out.println ("*** ProgressUpdateGuiPacket: Got a WRITEPROGRESSTOLOGFILE event");
			printStausReport ();
			
			// The report lines are queued as events first. Only then is the request to write the
			// log file posted, so the file is written after every line of this report.
			SWDLProgressLogEvent pEvent =
				new SWDLProgressLogEvent (null, "Write Log File");
            DiscriminatorCtrl.instance().addEvent(pEvent);
		}
	}
	
	/**
	 * Used to name discriminator client.
	 */
	@Override
	public String name () {
		return "ProgressUpdateGuiPacket";
	}
	
	/**
	 * Prints the status report of an Install or Transfer operation.
	 */
	public String printStausReport () {
		SwdlLogger.warn (FILE, "Starting Status Report printing to file");
		
		String progressInfo = new String ("");
		try {
			// Each report section is written only if its text area was built, so the report covers
			// exactly the panels this window shows.
			if (m_transferText != null) {
				progressInfo = "******************************************* Transfer report *************************************************\n\n";
				SWDLProgressLogEvent pEvent = new SWDLProgressLogEvent (progressInfo, 
					"Update Single Line");
                DiscriminatorCtrl.instance().addEvent(pEvent);
			
                if (!tranPgBar.isEmpty ()) {
                	int count = tranPgBar.size ();
                	
                	for (int i = 0; i < count; i++)	{
                		ProgBarInfo pbInfo = tranPgBar.get (i);
                		UIProgressBar pBar = m_transfer.get (pbInfo.m_key);
                		// The key recorded at creation finds the bar's current value, and bars are
                		// reported in the order they were created.
                		JProgressBar jPBar = (JProgressBar) pBar.getComponent ();
                		progressInfo = "Progress Bar: " + pbInfo.m_pBarName + " for device: " + pbInfo.m_deviceName +
                		" with value: " + Integer.valueOf (jPBar.getValue ()).toString ()  + "%\n";
                		
                		SWDLProgressLogEvent pbEvent = new SWDLProgressLogEvent (progressInfo, 
                    			"Update Single Line");
                        DiscriminatorCtrl.instance().addEvent(pbEvent);
                	}
                }
           	                
	    		progressInfo = "*** Transfer log:\n";
	    		SWDLProgressLogEvent pe = new SWDLProgressLogEvent (progressInfo, 
                "Update Single Line");
                DiscriminatorCtrl.instance().addEvent(pe);    
	    		
	    		String transferMsg;
	    		for (Enumeration<String> e = m_transTextMsgs.elements (); e.hasMoreElements ();) {
	    			transferMsg = e.nextElement ();
	    			SWDLProgressLogEvent peMsg = new SWDLProgressLogEvent (transferMsg, 
		                    "Update Single Line");
	                DiscriminatorCtrl.instance().addEvent(peMsg);
	    		}
			}
			
			
			if (m_installText != null) {
				progressInfo = "******************************************* Install report *************************************************\n\n";
				SWDLProgressLogEvent pEvent = new SWDLProgressLogEvent (progressInfo, 
			                "Update Single Line");
		        DiscriminatorCtrl.instance().addEvent(pEvent);
		    	
		        if (!instPgBar.isEmpty ()) {
                	int count = instPgBar.size ();
                	
                	for (int i = 0; i < count; i++)	{
                		ProgBarInfo pbInfo = instPgBar.get (i);
                		UIProgressBar pBar = (UIProgressBar) m_install.get (pbInfo.m_key);
                		JProgressBar jPBar = (JProgressBar) pBar.getComponent ();
                		progressInfo = "Progress Bar: " + pbInfo.m_pBarName + " for device: " + pbInfo.m_deviceName +
                		" with value: " + Integer.valueOf (jPBar.getValue ()).toString ()  + "%\n";
                		
                		SWDLProgressLogEvent pbEvent = new SWDLProgressLogEvent (progressInfo, 
                    			"Update Single Line");
                        DiscriminatorCtrl.instance().addEvent(pbEvent);
                	}
                }
		        
		        if (channelsInInstall.size () > 0) {
	    			progressInfo = "*** Channel status:\n\n";
		    		SWDLProgressLogEvent pe = new SWDLProgressLogEvent (progressInfo, 
		                    "Update Single Line");
		            DiscriminatorCtrl.instance().addEvent(pe);       
		    	
		    		for (int i = 0; i < channelsInInstall.size (); i ++) {
		    			Channel ch = channelsInInstall.elementAt (i);
		    			String channelName = ch.getChannelAlias ();
		    			UICheckField chanField = (UICheckField) m_install.get (ch.getInstanceId ());
		    			if (chanField != null) {
		    				JCheckBox jChkBox = ((JCheckBox) chanField.getComponent ());
		    				String channelStatus = new String ();
		    				if (jChkBox.getIcon () instanceof ImageIcon && "success".equals (((ImageIcon) jChkBox.getIcon ()).getDescription ())) {
		    					channelStatus = "Completed!";
		    				} else {
		    					channelStatus = "*** Not Completed! ***";
		    				}
		    				
			    			SWDLProgressLogEvent channelEvent = new SWDLProgressLogEvent (("Channel: " + channelName + " -> " + channelStatus + "\n"),
			    					"Update Single Line");
			    			DiscriminatorCtrl.instance().addEvent(channelEvent);
		    			}
		    		}
		    	}
		    	progressInfo = "*** Install log:\n";
	    		SWDLProgressLogEvent pe = new SWDLProgressLogEvent (progressInfo, 
	    				"Update Single Line");
	            DiscriminatorCtrl.instance().addEvent(pe); 
	    		
	    		String installMsg;
	    		for (Enumeration<String> e = m_instTextMsgs.elements (); e.hasMoreElements ();) {
	    			installMsg = e.nextElement ();
	    			SWDLProgressLogEvent peMsg = new SWDLProgressLogEvent (installMsg, 
		                    "Update Single Line");
	                DiscriminatorCtrl.instance().addEvent(peMsg);
	    		}
	    	}

            if (m_changeVlanText != null) {
                progressInfo = "******************************************* Change vlan report *************************************************\n\n";
                // send single line event
                SWDLProgressLogEvent pEvent = new SWDLProgressLogEvent (progressInfo, 
                            "Update Single Line");
                DiscriminatorCtrl.instance().addEvent(pEvent);
                
                Device[] deviceChged = SwdlBridge.instance().getDevicesToChangeVlan ();
                for (int i = 0; i < m_changeVlan.size(); i ++) {
                    String devIpNoDNS = ((IPDevice)deviceChged[i]).getIpAddressNoDNS ();
                    UICheckField devField = (UICheckField) m_changeVlan.get (devIpNoDNS);
                    if (devField != null) {
                        JCheckBox jChkBox = ((JCheckBox) devField.getComponent ());
                        // The description read here is the one updateCheckField gave the icon; a device
                        // whose change has not finished has no icon yet.
                        ImageIcon icon = (ImageIcon)jChkBox.getIcon ();
                        SWDLProgressLogEvent devEvent = new SWDLProgressLogEvent (("Device: " + deviceChged [i].getDevAlias () + 
                                                " -> " + (icon != null ? icon.getDescription () : "*** Not Completed! ***") + "\n"),
                                                "Update Single Line");
                        DiscriminatorCtrl.instance().addEvent(devEvent);
                    }
                }
                // send the log's message
                progressInfo = "*** Change Vlan log:\n";
                SWDLProgressLogEvent pe = new SWDLProgressLogEvent (progressInfo, 
                        "Update Single Line");
                DiscriminatorCtrl.instance().addEvent(pe); 
                
                String vlanMsg;
                for (Enumeration<String> e = m_changeVlanTextMsgs.elements (); e.hasMoreElements ();) {
                    vlanMsg = e.nextElement ();
                    SWDLProgressLogEvent peMsg = new SWDLProgressLogEvent (vlanMsg, 
                                "Update Single Line");
                    DiscriminatorCtrl.instance().addEvent(peMsg);
                }
            }
	    	
    		progressInfo = "******************************************* End of report *************************************************\n\n";
    		SWDLProgressLogEvent pEvent = new SWDLProgressLogEvent (progressInfo, 
	                "Update Single Line");
            DiscriminatorCtrl.instance().addEvent(pEvent);

            // Deregister status callback for ProgressUpdate
            DiscriminatorCtrl.instance().deregisterStatusCb(this);

            SwdlLogger.warn (FILE, "Finished Status Report printing to file: " + 
					SWDLLogManager.getInstance ().getLogFilename ());
		} catch (Exception e) {

            // Deregister status callback for this class
            DiscriminatorCtrl.instance().deregisterStatusCb(this);

			// Deregistration also happens on this path, so the callback is removed whether or not
			// the report completes.
			SwdlLogger.warn (FILE, "Status report exception: " + e);
			System.out.println ("*** ProgressUpdateGuiPacket: Status report exception: " + e);
		}
		
		// The report goes out only as events, and the return value is always null.
		return null;
	}

	/**
	 * Determines whether a progress bar for the given instance id and
	 * device type is present in the install hash table.
	 * 
	 * @param instId encoded with Channel Id
	 * @param devType Device Type code of the channel device
	 * @return boolean true if given channel id, device type key present in m_install hashtable
	 *  
	 */
	
	public boolean checkInstallBarKey (String instId, int devType) {
		UIProgressBar ub = null;        
		// devType must map to a known DeviceType, because makeKey dereferences it. Only
		// progress-bar keys can match, never the bare-id channel check fields.
		ub = (UIProgressBar) m_install.get (
				makeKey (instId, DeviceType.instance (devType)));
		if (ub != null) {
			return true;
		} else {
			return false;
		}
	}

}//end of class
