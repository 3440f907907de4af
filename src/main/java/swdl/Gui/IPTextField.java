package swdl.Gui;

import java.awt.event.KeyEvent;

import pnm.config.misc.Constants;
import pnm.ui.UIButton;
import pnm.ui.UITextField;
import pnm.util.IntegerFormat;
import pnm.util.Translator;

import swdl.Util.SwdlLogger;

/**
 * Integer entry field for one value in a given radix, bounded by a maximum value and digit count.
 * A period moves focus to the next linked field and Enter clicks the linked button.
 */
public class IPTextField extends UITextField implements Constants
{
    /**
     * Source name passed to SwdlLogger when a parse warning is logged.
     */
    private static final String FILE = " UIFloatField.java";
    protected static final char SIGN = '-';
    protected static final int MAX_LENGTH = 20;
    /**
     * m_maxValue holds the maximum value allowed in this field.
     */
    private int m_maxValue;
    /**
     * m_radix is the radix in which to display the integer
     * represented by this field.  Typically radix = 10 (decimal).
     */
    private int m_radix;
    /**
     * m_maxLength holds the maximum number of digits to display
     */
    private int m_maxLength = MAX_LENGTH;
    /**
     * m_allowedCharacter holds a translation of the additional
     * characters allowed in the field.
     */
    private String m_allowedCharacter;
    private IPTextField nextField = null;
    private UIButton collaborateButton = null;

    /**
     * The maxLength argument is not stored. m_maxLength stays at MAX_LENGTH for radix 10 and is
     * derived from maxValue otherwise.
     */
    public IPTextField( String label, boolean isLabelAboveField,
                       boolean hasFocusBox, boolean alwaysPoll,
                       int radix, String initialValue,
                       String allowedCharacter,
                       int maxValue, int maxLength )
    {
        super( label, isLabelAboveField, hasFocusBox,
               alwaysPoll, initialValue, 3 );

        m_maxValue = maxValue;
        m_radix = radix;
        if( allowedCharacter != null)
        {
            m_allowedCharacter = Translator.defaultTranslate( 3, allowedCharacter );
        }
        else
        {
            m_allowedCharacter = null;
        }
        if( m_radix != 10 )
        {
            // The digit count of maxValue in the field's radix. For example, 255 in radix 16 is
            // "ff", which gives 2.
            m_maxLength = Integer.toString( m_maxValue, m_radix ).length();
        }
    }  // end Constructor()

    /**
     * Accepts digits of m_radix and any character in the translated allowed set. Character.digit
     * returns -1 for anything that is not a digit of the radix. The sign is rejected before either
     * test.
     */
    @Override
    public boolean isValidChar( char c )
    {
        boolean retValue = true;

        // the sign character is never accepted
        if( c == SIGN )
        {
            retValue = false;
        }
        else if( Character.digit( c, m_radix ) < 0 &&
                 !( m_radix == 10 && c == SIGN ) &&
                 !( m_allowedCharacter != null &&
                    m_allowedCharacter.indexOf( c ) >= 0 ) )
        {
            retValue = false;
        }

        return( retValue );

    }  // end isValidChar()


    @Override
    public void keyPressed( KeyEvent e )
    {
        int keyCode = e.getKeyCode();

        switch (keyCode)
        {
        case KeyEvent.VK_PERIOD:
        case KeyEvent.VK_DECIMAL:
            // The last field in a chain has no next field, so a period typed there is ignored.
            if (null != nextField)
            {
                nextField.requestFocus (true);
            }
            break;

        case KeyEvent.VK_ENTER:

            // Enter in any linked field submits through the same button.
            if (null != collaborateButton)
            {
                collaborateButton.doClick();
            }
            break;
        }
    }

    /**
     * Without an allowed set, the text must parse in m_radix, must not exceed m_maxValue and must
     * fit maxLength. With an allowed set, only the length is checked against the decimal digits of
     * m_maxValue.
     */
    @Override
    public boolean isValidString( String str )
    {
        boolean retValue;
        int maxLength;

        retValue = false;
        maxLength = MAX_LENGTH;

        // a sign takes one more character, therefore
        // we increase the maxLength

        if( str.indexOf( SIGN ) != -1 )
        {
            // A sign character needs one extra position beyond the digit count.
            maxLength = m_maxLength + 1;
        }
        else
        {
            maxLength = m_maxLength;
        }

        if( m_allowedCharacter == null )
        {
            if( ( str.length() == 1 ) && ( str.equals( "-" ) ) )
            {
                retValue = true;
            }
            else
            {
                try
                {
                    int value;

                    // Empty or non-numeric text throws here, so a warning is logged and the string
                    // is rejected.
                    value = Integer.parseInt( str, m_radix );
                    if( value <= m_maxValue )
                    {
                        if( str.length() <= maxLength )
                        {
                            retValue = true;
                        }
                    }
                }
                catch( NumberFormatException e )
                {
                    // Unable to convert number
                    SwdlLogger.warn( FILE, "Number format exception " + e );
                }
            }
        }
        else
        {
            // Allowed character, if not number, is not negative
            if( str.length() <= Integer.toString( m_maxValue ).length() )
            {
                // For m_maxValue 255 any string of up to 3 characters passes, so "999" is accepted
                // here.
                retValue = true;
            }
            else
            {
                retValue = false;
            }
        }

        return( retValue );

    }  // end isValidString()


    /**
     * Unboxing means a null argument throws NullPointerException.
     */
    @Override
    public void setValue( Integer newValue )
    {
        setValue( newValue.intValue() );
    }


    /**
     * This method displays an integer value in this field.
     * @param newValue The new value to display in this field
     */
    public void setValue( int newValue )
    {
        // The last valid value is updated together with the displayed text so that the two stay
        // equal.
        m_validValue = Integer.toString( newValue, m_radix );

        if( m_radix != 10 )
        {
            // Only non-decimal values are zero-padded to m_maxLength, giving fixed-width hex or
            // octal output.
            m_validValue = IntegerFormat.addLeadingZeros( m_validValue, m_maxLength );
        }

        m_textField.setText( m_validValue );
    }

    public final void setNextField (IPTextField nextField)
    {
        this.nextField = nextField;
    }

    public final void setCollaborateButton (UIButton collaborateButton)
    {
        this.collaborateButton = collaborateButton;
    }

    /**
     * Names the inner text component rather than this wrapper.
     */
    public void setName(String name)
    {
        m_textField.setName(name);
    }
}
