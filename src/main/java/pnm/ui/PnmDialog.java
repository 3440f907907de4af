/*
 * Routes user-facing messages to one of three places: the log when batch mode is on, a registered
 * dispatcher for info, warning and error messages, or a Swing option pane otherwise. The
 * option-pane paths share one static lock taken with tryLock. While one thread has a pane open, a
 * request from another thread returns at once with its default result (false, null or nothing) and
 * shows nothing. getParentDialogWindow picks the owner component for every pane. about builds its
 * own about box without the lock or batch check.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import pnm.config.misc.Constants;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Provides static methods that support standard dialog boxes.
 */
public class PnmDialog implements Constants
{
    /** The log. */
    private static final PnmLogger LOG = 
                              PnmLogger.getPnmLogger(PnmDialog.class);

                              
    /** If true, no dialogs are displayed. Messages are logged. */
    private static boolean            c_batchMode   = false;
    
    /** The dispatcher to show the dialog, if any. */
    private static PnmDialogDispatcher c_oDispatcher = null;

    /** Allows only one dialog at a time; further requests are skipped. */
    private static final ReentrantLock c_oDialogLock = new ReentrantLock();

    /**
     * Asks the user to confirm the given message with OK or Cancel.
     *
     * @param parent the parent window
     * @param message the message to confirm
     * @return true if the user chose OK
     */
    public static boolean confirm(Object parent, String message)
    {
        // result starts false, so batch mode, a busy lock and an exception all report the message
        // as not confirmed.
        boolean 		 result   = false;
        int     		 retCode  = 0;
        Component     	 comp    = null;

        
        LOG.enter("confirm", parent, message);
        
        // Nothing can be asked in batch mode, so the translated message is logged at error level
        // and the answer is false.
        if (c_batchMode == true)
        {
        	LOG.error("confirm - Cannot Confirm: " + 
        			Translator.defaultTranslate(0, message));
    		LOG.exit("confirm", Boolean.FALSE);
            return result;        	
        }
        
        // tryLock does not wait: if another thread holds the lock, the pane is skipped and false
        // is returned without logging. The lock is reentrant, so the thread already holding it can
        // take it again.
        if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            // The parent is resolved inside the try, so a parent that fails the Component cast
	            // is logged by the catch below instead of propagating.
	            comp = getParentDialogWindow(parent);
	    
	            retCode = JOptionPane.showConfirmDialog(
                    			comp, 
                    			Translator.defaultTranslate(0, message),
                    			Translator.defaultTranslate(0, "Confirmation"),
                    			JOptionPane.OK_CANCEL_OPTION);
	    
	            // Only OK counts; Cancel or closing the window (CLOSED_OPTION) leaves result
	            // false.
	            if (retCode == JOptionPane.OK_OPTION )
	            {
	                result = true;
	            }
	       }
	       catch (Exception e)
	       {
	           LOG.error("Confirm dialog exception: ", e);
	       }
	       finally
	       {
	       	 // Releasing in finally matters because a lock left held after a failure would make
	       	 // every later tryLock fail, silently skipping all future panes.
	       	 c_oDialogLock.unlock();
	       }
        }
        LOG.exit("confirm");
        return result;
    }

    /**
     * Asks a yes/no question using translated title and message keys and returns true only for
     * Yes. It never consults the dispatcher, and in batch mode it logs the translated title and
     * returns false.
     */
    public static boolean showYesNoDialog(Object parent, 
                                          String titleCode,
					   					  String messageCode)
    {
        boolean 		 result   = false;
        int     		 retCode  = 0;
        Component     	 comp    = null;

        if (c_batchMode == true)
        {
        	LOG.error("showYesNoDialog - Cannot Confirm: " + 
        			Translator.defaultTranslate(0, titleCode));
            return result;        	
        }
        
        // The same skip-when-busy rule as confirm applies, so a concurrent caller receives false
        // as though No had been chosen.
        if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            comp = getParentDialogWindow(parent);
	            retCode = JOptionPane.showConfirmDialog(
	            								comp, 
	            								Translator.defaultTranslate(0, messageCode),
	            								Translator.defaultTranslate(0, titleCode),
	            								JOptionPane.YES_NO_OPTION);
	    
	            // No, closing the window, a busy lock or an exception all leave result false.
	            if (retCode == JOptionPane.YES_OPTION )
	            {
	                result = true;
	            }
	       }
	       catch (Exception e)
	       {
	           LOG.error("showYesNoDialog dialog exception: ", e);
	       }
	       finally
	       {
	       	 c_oDialogLock.unlock();
	       }
        }
        return result;
    }
    /**
     * Shows a question pane offering choices, with initialSelect preselected, and returns the
     * picked value. It returns null on cancel, in batch mode, or when another thread holds the
     * lock. Because choices is a String array, whatever JOptionPane returns is either one of those
     * Strings or text typed into its field, so the String cast holds.
     */
    public static String showInputDialog(Object    parent, 
										 		 String    titleCode,
					   					  		 String    messageCode,
				   								 String[] choices,
				   								 String    initialSelect)
    {
        String 		 result    = null;
        Component     comp      = null;
        
        // In batch mode the else-if chain skips the pane and result stays null rather than
        // returning early.
        if (c_batchMode == true)
        {
        	LOG.error("showYesNoDialog - Cannot Confirm: " + 
        			Translator.defaultTranslate(0, titleCode));
        }
        else if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            comp = getParentDialogWindow(parent);
	
	            result =(String) JOptionPane.showInputDialog(
	            											comp, 
	            											Translator.defaultTranslate(0, messageCode),
	            											Translator.defaultTranslate(0, titleCode),
	            											JOptionPane.QUESTION_MESSAGE,
	            											null,
	            											choices,
	            											initialSelect);
	       }
	       catch (Exception e)
	       {
	           LOG.error("showInputDialog dialog exception: ", e);
	       }
	       finally
	       {
	       	 c_oDialogLock.unlock();
	       }
        }
        return result;
    }
    /**
     * Shows an information message, or logs it in batch mode.
     */
    public static void info(Object parent, String message)
    {
        // The three message methods below share one pattern, checked in this order: batch log,
        // then dispatcher, then option pane.
        LOG.enter("info",parent,message);
        Component     comp    = null;

        if (c_batchMode == true)
        {
        	LOG.error("info - Information: " + 
        			Translator.defaultTranslate(0, message));
        }
        else if (null != c_oDispatcher)
        {
        	// A registered dispatcher receives the translated text instead of any pane; parent is
        	// ignored and the lock is not taken.
        	c_oDispatcher.dispatchInfo(Translator
        			.defaultTranslate(0, message));
        }
        else if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            // Resolved inside the try so a bad parent cast is logged rather than thrown to the
	            // caller.
	            comp = getParentDialogWindow(parent);
	    
	            JOptionPane.showMessageDialog(
	                        			comp, 
	                        			Translator.defaultTranslate(0, message),
	                        			Translator.defaultTranslate(0, "Information"),
	                        			JOptionPane.INFORMATION_MESSAGE);
	    
	       }
	       catch (Exception e)
	       {
	           LOG.error("Info dialog exception: ", e);
	       }
	       finally
	       {
	       	 c_oDialogLock.unlock();
	       }
        }
        LOG.exit("info");
    }

    /**
     * Shows a warning message, or logs it in batch mode.
     */
    public static void warning(Object parent, String message)
    {
        LOG.enter("warning",parent,message);
        Component     comp    = null;
        
        if (c_batchMode == true)
        {
        	LOG.error("warning - " + 
        			Translator.defaultTranslate(0, message));
        }
        else if (null != c_oDispatcher)
        {
        	// As in info, the dispatcher replaces the pane entirely and bypasses the lock.
        	c_oDispatcher.dispatchWarning(Translator
        			.defaultTranslate(0, message));
        }
        else if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            comp = getParentDialogWindow(parent);
	    
	            JOptionPane.showMessageDialog(
	            			comp, 
	            			Translator.defaultTranslate(0, message),
	            			Translator.defaultTranslate(0, "Warning"),
	            			JOptionPane.WARNING_MESSAGE);
	    
	       }
	       catch (Exception e)
	       {
	           LOG.error("Warning dialog exception: ", e);
	       }
	       finally
	       {
	       	 c_oDialogLock.unlock();
	       }
        }
        LOG.exit("warning");
    }


    /**
     * Returns the component to use as dialog parent; for an internal
     * frame with an associated new GUI window, that window's internal
     * frame is used.
     */
    private static Component getParentDialogWindow(Object parent)
    {
        Component          compParentWnd = null;

        // The cast happens before the instanceof test, so any non-Component parent throws
        // ClassCastException here; every caller invokes this inside its try. A null parent casts
        // to null, which JOptionPane accepts by using its default frame.
        compParentWnd = (Component) parent;

        if (parent instanceof UIInternalFrame)
        {
            UIInternalFrame oIntFrame = (UIInternalFrame) parent;

            // Only when the internal frame has an associated window does that window's internal
            // frame replace it; otherwise the internal frame itself stays the parent.
            if (oIntFrame.getAssociatedNewGuiWnd() != null)
            {
                compParentWnd =
                oIntFrame.getAssociatedNewGuiWnd().
                getJInternalFrame();
            }
        }
        return compParentWnd;
    }

    /**
     * Shows an error message, or logs it in batch mode.
     */
    public static void error(Object parent, String message)
    {
    	LOG.enter("error",parent,message);
        Component     comp    = null;
        
        if (c_batchMode == true)
        {
        	LOG.error("error - " + 
        			Translator.defaultTranslate(0, message));
        	
        }
        else if (null != c_oDispatcher)
        {
        	// Errors follow the same route as info and warning, so a dispatcher sees all three
        	// kinds through separate methods.
        	c_oDispatcher.dispatchError(Translator
        			.defaultTranslate(0, message));
        }
        else if(c_oDialogLock.tryLock())
        {
	        try
	        {
	            
	            comp = getParentDialogWindow(parent);
	    
	            JOptionPane.showMessageDialog(
                    			comp, 
                    			Translator.defaultTranslate(0, message),
                    			Translator.defaultTranslate(0, "Error"),
                    			JOptionPane.ERROR_MESSAGE);
	    
	       }
	       catch (Exception e)
	       {
	           LOG.error("Error dialog exception: ", e);
	       }
	       finally
	       {
	       	 c_oDialogLock.unlock();
	       }
        }
        LOG.exit("error");
    }

    /**
     * Creates the about dialog for an application, bearing
     * the name of the application, description of the app, and the
     * copyright information.
     *
     * @param parent the parent frame
     * @param appName the application's name
     * @param description the application's description
     * @param owner owner of the copyright
     * @param agreement additional text, shown if not empty
     * @param iconName the display icon's name
     * @param modal true if the display is modal
     */
    public static void about(Object  parent,
                             String  appName,
                             String  description,
                             String  owner,
                             String  agreement,
                             String  iconName,
                             boolean modal)
    {
        // parent is cast to Frame when the dialog is created, so it must be a Frame or null. The
        // title is the translated about key followed by appName untranslated.
        LOG.enter("about",parent,appName,description,owner,agreement,iconName, modal);

        // Display window for this about dialog.
        final  JDialog aboutDialog   = new JDialog((Frame)parent,
                                                   Translator.defaultTranslate(0, "about")
                                                   + " " + appName,
                                                    modal);

        ImageIcon      icon          = ImageFactory.getImage(iconName);
        JLabel         motorolaLabel = new JLabel(UIConstants.MOTOROLA_LOGO, 
                                                  SwingConstants.CENTER);

        JPanel         titlePanel    = new JPanel();
        JPanel         msgPnlWest    = new JPanel();
        JPanel         okButtonPnl   = null;
        JButton        okButton      = null;
        JPanel         msgPnlCenter  = new JPanel();
        JPanel         legalMsgPnl   = null;
        JLabel         iconLabel     = null;

        titlePanel.setLayout(new GridLayout(1,1));
        msgPnlCenter.setLayout(new GridLayout(1, 1));

        JLabel titleLabel = new JLabel(" " + appName + " ", 
                                        JLabel.LEFT);

        // Doubles the default label size, so for example a 12-point font becomes 24 points.
        titleLabel.setFont(new Font(titleLabel.getFont().getName(),
                                    Font.PLAIN,
                                    titleLabel.getFont().getSize()* 2));
        JTextArea descLabel = new JTextArea(description);

        // Matching the panel background makes the text area read as a plain label.
        descLabel.setBackground(titlePanel.getBackground());
        // The family comes from the title label but the size from the description's own font plus
        // 4, so a 12-point default gives 16 points, not 28.
        descLabel.setFont(new Font(titleLabel.getFont().getName(),
                                   Font.PLAIN,
                                   descLabel.getFont().getSize() + 4));

        descLabel.setEditable(false);

        titlePanel.add(titleLabel);
        msgPnlCenter.add(descLabel);

        okButton = new JButton(Translator.defaultTranslate(0, "ok"));

        // Disposing closes the box; for a modal dialog this also releases the blocked show call at
        // the end of the method.
        okButton.addActionListener(new ActionListener() // anonymous
                                                       // ActionListener
        {
            public void actionPerformed(ActionEvent ae)
            {
                aboutDialog.dispose();
            }
        });

        okButtonPnl = new JPanel();
        okButtonPnl.add(okButton);

        // Title text takes the centre and the OK button sits at the east edge of the top row.
        msgPnlWest.setLayout(new BorderLayout());
        msgPnlWest.add(titlePanel,BorderLayout.CENTER);
        msgPnlWest.add(okButtonPnl,BorderLayout.EAST);

        JPanel dialogVarPanel = new JPanel();

        dialogVarPanel.setLayout(new GridLayout(3, 1));

        dialogVarPanel.add(
            new JLabel(" " + Translator.defaultTranslate(0, "copyright") +
            ": " + owner + " Example Systems Ltd. ",JLabel.LEFT));
        dialogVarPanel.add(new JLabel(" " + 
                                      Translator.defaultTranslate(0, "all_rights") + 
                                      " ",JLabel.LEFT));

        // The null test runs first, so equals is never called on a null agreement; empty text adds
        // no label.
        if ( !(null == agreement) && !agreement.equals(""))
        {
            dialogVarPanel.add(new JLabel(" " + agreement,JLabel.LEFT));
        }
        Box textBox = new Box(BoxLayout.Y_AXIS);
        textBox.add(msgPnlWest);
        textBox.add(msgPnlCenter);
        textBox.add(dialogVarPanel);

        JPanel aboutPanel = new JPanel();
        // Measured before scaling so the icon can be made exactly as tall as the text column;
        // preferred size is available before pack.
        int height = textBox.getPreferredSize().height;
        // A width of -1 keeps the aspect ratio, so for example a 64 by 32 icon beside a text
        // column 96 pixels high becomes 192 by 96.
        ImageIcon scaledIcon = new 
        ImageIcon(icon.getImage().getScaledInstance(-1,
                                                    height,
                                                    Image.SCALE_SMOOTH));

        iconLabel = new JLabel(scaledIcon, SwingConstants.CENTER);

        aboutPanel.add(iconLabel);
        aboutPanel.add(textBox);

        legalMsgPnl = new JPanel();
        legalMsgPnl.setBorder(new EtchedBorder());

        JTextArea copyRightMsg = new JTextArea(Translator.defaultTranslate(0, "legal_warning"));
        
        // Disabling keeps the legal text from being edited; resetting the disabled colour to the
        // normal text colour stops it looking greyed out.
        copyRightMsg.setEnabled(false);
        copyRightMsg.setDisabledTextColor(SystemColor.textText);
        copyRightMsg.setBackground(titlePanel.getBackground());

        // Uses the icon label's default font, so the legal text appears at the plain default size
        // rather than the enlarged sizes above.
        copyRightMsg.setFont(new Font(iconLabel.getFont().getName(),
                                      Font.PLAIN,
                                      iconLabel.getFont().getSize()));

        legalMsgPnl.add(copyRightMsg);

        JPanel stdBldgPanel = new JPanel();

        stdBldgPanel.setLayout(new BorderLayout());
        // The icon and text block go at the top, the framed legal text in the centre and the logo
        // label at the bottom.
        stdBldgPanel.add(aboutPanel,BorderLayout.NORTH);
        stdBldgPanel.add(legalMsgPnl,BorderLayout.CENTER);
        stdBldgPanel.add(motorolaLabel,BorderLayout.SOUTH);

        aboutDialog.getContentPane().add(stdBldgPanel);
        aboutDialog.setResizable(false);
        // pack must run before the location is computed, because the centring below reads the
        // packed size.
        aboutDialog.pack();
        
        // Centres using the fixed screen constants with integer division: for example, a 1280 by
        // 1024 screen and a 400 by 300 dialog give (440, 362).
        aboutDialog.setLocation(UIConstants.SCREEN_WIDTH
                                / 2
                                - aboutDialog.getSize()
                                .width
                                / 2, UIConstants.SCREEN_HEIGHT
                                 / 2
                                 - aboutDialog
                                 .getSize()
                                 .height
                                 / 2);

        // For a modal dialog this call blocks until OK disposes it, so the exit log follows the
        // close; a non-modal dialog returns at once.
        aboutDialog.show();
        LOG.exit("about");
    }

    
    
    /**
     * Puts the JDialog into "Batch Mode" which prevents any 
     * dialogs from popup up; the messages are logged instead.
     * This setting "primes" static dialogs for use in batch mode.
     */
    public static void setBatchMode()
    {
    	LOG.enter("setBatchMode");
        // Affects only calls that test the flag afterwards; a pane already open stays open.
        PnmDialog.c_batchMode = true;
    	LOG.exit("setBatchMode");
    	
    }
    
    /**
     * Undoes the setBatchMode, renabling the display of dialogs.
     */
    public static void setGUIMode()
    {
    	LOG.enter("setGUIMode");
        // Clearing the flag lets later calls reach the dispatcher or option panes again.
        PnmDialog.c_batchMode = false;
    	LOG.exit("setGUIMode");
    	
    }
    
    /**
     * Returns the registered dispatcher, or null when info, warning and error fall back to option
     * panes.
     */
    public static PnmDialogDispatcher getDispatcher()
    {
    	LOG.enter("getDispatcher");
       	LOG.exit("getDispatcher");
       	
    	return PnmDialog.c_oDispatcher;
    }
    
    /**
     * Passing null removes the dispatcher. Only info, warning and error read it; the question
     * dialogs ignore it.
     */
    public static synchronized void setDispatcher(PnmDialogDispatcher oDispatcher)
    {
    	LOG.enter("setDispatcher",oDispatcher);
    	PnmDialog.c_oDispatcher = oDispatcher;
    	LOG.exit("setDispatcher");
    	
    }
}
