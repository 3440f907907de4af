package pnm.config.configwindow;

import css.core.util.CSSUtilities;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import pnm.newgui.common.NewGuiFieldsManager;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmFieldsListener;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIInternalFrame;
import pnm.util.PnmLogger;

/**
 * A screen of the configuration: its fields, its computations and, for a NewGUI screen, the
 * window that its adapter builds. The screens come from a data file of lines split by "|":
 * <pre>
 * screen  | id | title | [NewGuiWindow adapter class]
 * field   | name | label | kind [hidden] [ro] [calc] | options | default | min..max | OID
 * compute | ComputationIfc class | the field it computes | input fields, comma separated
 * </pre>
 * (see XField for kinds, flags and options).
 */
public class XWindow
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(XWindow.class);

    /** How long waitForWindowReady waits for a screen's values. */
    private static final long READY_TIMEOUT_S = 60;

    private final String m_id;
    private final String m_title;
    private final NewGuiWindow m_newGui;
    private final Map<String, XField> m_fields = new LinkedHashMap<String, XField>();
    private final List<Computation> m_computations = new ArrayList<Computation>();
    private final CountDownLatch m_ready = new CountDownLatch(1);
    private final JLabel m_status = new JLabel(" ");
    private UIInternalFrame m_frame;

    private XWindow(String id, String title, NewGuiWindow newGui)
    {
        m_id = id;
        m_title = title;
        m_newGui = newGui;
    }

    /**
     * Reads the screens' data resource, registers its screens with CSSUtilities and hands each
     * NewGUI window its fields.
     */
    public static List<XWindow> load(String resource) throws IOException
    {
        List<XWindow> windows = new ArrayList<XWindow>();
        Map<String, XField> byOid = new HashMap<String, XField>();
        XWindow current = null;
        try (InputStream in = XWindow.class.getResourceAsStream(resource))
        {
            if (null == in)
            {
                throw new IOException("no resource " + resource);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); null != line; line = reader.readLine())
            {
                if (line.trim().isEmpty() || line.trim().startsWith("#"))
                {
                    continue;
                }
                String[] col = (line + "| | | | | | | |").split("\\|");
                for (int i = 0; i < col.length; i++)
                {
                    col[i] = col[i].trim();
                }
                if ("screen".equals(col[0]))
                {
                    current = new XWindow(col[1], col[2], col[3].isEmpty() ? null : (NewGuiWindow) create(col[3]));
                    windows.add(current);
                }
                else if ("field".equals(col[0]))
                {
                    XField field = new XField(current.m_id, col[1], col[2], col[3], col[4], col[5], col[6], col[7]);
                    current.m_fields.put(field.getName(), field);
                    XField same = byOid.get(field.getOid());
                    if (null != same)
                    {
                        same.addEqualField(field);
                        field.addEqualField(same);
                    }
                    else if (null != field.getOid())
                    {
                        byOid.put(field.getOid(), field);
                    }
                }
                else if ("compute".equals(col[0]))
                {
                    current.m_computations.add(current.new Computation((ComputationIfc) create(col[1]),
                            current.m_fields.get(col[2]), col[3].split("\\s*,\\s*")));
                }
            }
        }
        for (XWindow window : windows)
        {
            CSSUtilities.addWindow(window);
        }
        for (XWindow window : windows)
        {
            for (Computation computation : window.m_computations)
            {
                for (String input : computation.m_inputs)
                {
                    CSSUtilities.getField(null, input).addPnmFieldsListener(computation);
                }
            }
            if (null != window.m_newGui)
            {
                for (XField field : window.m_fields.values())
                {
                    window.m_newGui.getPnmFieldsListener().pnmFieldAdded(field);
                }
            }
        }
        return windows;
    }

    private static Object create(String className)
    {
        try
        {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    /** Returns the window of a NewGUI screen, or null. */
    public NewGuiWindow getNewGui()
    {
        return m_newGui;
    }

    public String getId()
    {
        return m_id;
    }

    public String getTitle()
    {
        return m_title;
    }

    public Collection<XField> getFields()
    {
        return m_fields.values();
    }

    public XField getField(String name)
    {
        return m_fields.get(name);
    }

    /** The screen's values are read. */
    public void setReady()
    {
        m_ready.countDown();
    }

    /** Waits until the screen's values are read. */
    public void waitReady()
    {
        try
        {
            if (!m_ready.await(READY_TIMEOUT_S, TimeUnit.SECONDS))
            {
                LOG.error("waitReady - screen " + m_id + " is not ready");
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /** Gives the fields on the same device object the values of this screen's shown fields. */
    public void runEqualityDependencies()
    {
        for (XField field : m_fields.values())
        {
            if (!field.isHidden())
            {
                field.runEqualityDependencies();
            }
        }
    }

    /** Runs the computations of the given field, or all of the screen's for null. */
    public void runComputations(String fieldName)
    {
        for (Computation computation : m_computations)
        {
            if (null == fieldName || fieldName.equals(computation.m_target.getName()))
            {
                computation.run();
            }
        }
    }

    /**
     * Returns the window of a screen that has no adapter: its shown fields one under the other,
     * and a line for the computations' messages.
     */
    public JInternalFrame getFrame()
    {
        if (null == m_frame)
        {
            m_frame = new UIInternalFrame(m_title);
            NewGuiFieldsManager manager = new NewGuiFieldsManager(null);
            UIConfigGroup group = new UIConfigGroup(null);
            for (XField field : m_fields.values())
            {
                if (!field.isHidden())
                {
                    manager.getPnmFieldsListener().pnmFieldAdded(field);
                    Vector<Object> row = new Vector<Object>();
                    row.add(manager.createNewGuiManagedDefaultControl(field.getName()));
                    group.addFields(row);
                }
            }
            m_frame.add(group, BorderLayout.CENTER);
            m_frame.add(m_status, BorderLayout.SOUTH);
            m_frame.pack();
        }
        return m_frame;
    }

    /** A computation of the screen; it runs when one of its input fields is changed. */
    private class Computation implements PnmFieldsListener
    {
        private final ComputationIfc m_impl;
        private final XField m_target;
        private final String[] m_inputs;

        Computation(ComputationIfc impl, XField target, String[] inputs)
        {
            m_impl = impl;
            m_target = target;
            m_inputs = inputs;
        }

        void run()
        {
            Vector<String> accessors = new Vector<String>();
            for (String input : m_inputs)
            {
                accessors.add(input);
            }
            Object[] result = m_impl.compute(accessors, m_target);
            if (null == result)
            {
                return;
            }
            if (result.length > 0 && null != result[0])
            {
                CSSUtilities.setFieldValue(m_target, (String) result[0]);
            }
            String message = (result.length > 1) ? (String) result[1] : null;
            m_target.setIndicator(null == message ? 0 : XField.INDICATOR_ERROR);
            String status = (null == message) ? " " : m_target.getLabel() + ": " + message;
            SwingUtilities.invokeLater(() -> {
                m_status.setText(status);
                if (null != m_frame)
                {
                    m_frame.pack();
                }
            });
        }

        public void pnmFieldAdded(XField field)
        {
        }

        public void pnmFieldValueSet(XField field, boolean isWindowPopulated)
        {
            if (!isWindowPopulated)
            {
                run();
            }
        }

        public void pnmFieldIndicatorSet(XField field)
        {
        }
    }
}
