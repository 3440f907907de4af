package pnm.ui;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text area, shown in a scroll pane, that keeps at most a given number of characters: when text
 * is added past that, the oldest text is dropped.
 */
public class UITextArea extends UIConfigField
{
    /** The text area. */
    private final JTextArea m_textArea;

    /** The most characters kept. */
    private final int m_maxLength;

    /**
     * Creates a text area holding the initial text and at most maxLength characters. The focus and
     * polling flags change nothing: Swing draws the focus and the area holds its own text.
     */
    public UITextArea(String label, boolean isLabelAboveField, boolean hasFocusBox,
                      boolean alwaysPoll, String initialValue, int maxLength)
    {
        super(label, isLabelAboveField);
        m_textArea = new JTextArea(initialValue);
        m_maxLength = maxLength;
        ((AbstractDocument) m_textArea.getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException
            {
                fb.insertString(offset, text, attr);
                dropOldest(fb);
            }

            public void replace(FilterBypass fb, int offset, int length, String text,
                                AttributeSet attrs) throws BadLocationException
            {
                fb.replace(offset, length, text, attrs);
                dropOldest(fb);
            }
        });
    }

    /** Drops the oldest text past the most characters kept. */
    private void dropOldest(DocumentFilter.FilterBypass fb) throws BadLocationException
    {
        int over = fb.getDocument().getLength() - m_maxLength;
        if (over > 0)
        {
            fb.remove(0, over);
        }
    }

    public Component getComponent()
    {
        return m_textArea;
    }

    public void setValue(String value)
    {
        m_textArea.setText(value);
    }

    /** Returns the text, or null when it is empty. */
    public Object getValue()
    {
        String text = m_textArea.getText();
        return text.isEmpty() ? null : text;
    }

    Component getView()
    {
        return new JScrollPane(m_textArea);
    }
}
