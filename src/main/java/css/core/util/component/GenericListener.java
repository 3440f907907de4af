package css.core.util.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import css.core.service.Rule;
import css.core.service.Session;

/**
 * Runs a screen's rules when its buttons are pressed or a value is entered in its fields.
 */
public class GenericListener implements ActionListener
{
    private Session m_session;

    private final Map<Object, List<Supplier<Rule>>> m_rules = new HashMap<>();

    public GenericListener()
    {
    }

    /** Sets the session that runs the rules. */
    public void setSession(Session session)
    {
        m_session = session;
    }

    /**
     * Runs the rule that the supplier gives (chosen when the action happens) on each action of the
     * button or text field, after those added before for it.
     */
    public void addRule(JComponent source, Supplier<Rule> rule)
    {
        if (!m_rules.containsKey(source))
        {
            m_rules.put(source, new ArrayList<>());
            if (source instanceof AbstractButton)
            {
                ((AbstractButton) source).addActionListener(this);
            }
            else
            {
                ((JTextField) source).addActionListener(this);
            }
        }
        m_rules.get(source).add(rule);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        for (Supplier<Rule> rule : m_rules.get(e.getSource()))
        {
            m_session.run(rule.get());
        }
    }
}
