package pnm.ui;

import java.awt.Component;

import javax.swing.JProgressBar;

/**
 * A progress bar from 0 to 100 per cent with its label above it.
 */
public class UIProgressBar extends UIConfigField
{
    /** The bar. */
    private final JProgressBar m_bar = new JProgressBar(0, 100);

    /**
     * Creates an empty bar.
     */
    public UIProgressBar(String label)
    {
        super(label, true);
    }

    public Component getComponent()
    {
        return m_bar;
    }

    /** Sets the bar to the given per cent; null leaves it as it is. */
    public void setValue(Integer value)
    {
        if (value != null)
        {
            m_bar.setValue(value.intValue());
        }
    }

    /** Sets the bar to the per cent the text gives. */
    public void setValue(String value)
    {
        setValue(value == null ? null : Integer.valueOf(value.trim()));
    }

    /** Returns the per cent shown. */
    public Object getValue()
    {
        return Integer.valueOf(m_bar.getValue());
    }
}
