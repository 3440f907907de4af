package swdl.TreeTableGUI;

import java.util.Vector;

/**
 * What a finished validation tells the site window: whether Start Operation may be pressed, a
 * message, the text of the option button and of the option checkbox (null hides them, "" leaves
 * them as they are) and the subsites found invalid.
 */
public class ButtonsState
{
    private final Boolean m_startOperation;
    private final String m_displayMessage;
    private final String m_optionButton;
    private final String m_optionCheckbox;
    private final Vector<Integer> m_invalidSubsites;

    public ButtonsState(Boolean startOperation, String displayMessage, String optionButton,
            String optionCheckbox, Vector<Integer> invalidSubsites)
    {
        m_startOperation = startOperation;
        m_displayMessage = displayMessage;
        m_optionButton = optionButton;
        m_optionCheckbox = optionCheckbox;
        m_invalidSubsites = invalidSubsites;
    }

    /**
     * @return whether Start Operation is enabled, or null to leave it as it is
     */
    public Boolean getStartOperation()
    {
        return m_startOperation;
    }

    public String getDisplayMessage()
    {
        return m_displayMessage;
    }

    public String getOptionButton()
    {
        return m_optionButton;
    }

    public String getOptionCheckbox()
    {
        return m_optionCheckbox;
    }

    public Vector<Integer> getInvalidSubsites()
    {
        return m_invalidSubsites;
    }
}
