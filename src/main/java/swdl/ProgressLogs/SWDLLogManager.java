package swdl.ProgressLogs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import swdl.Discriminator.DiscrLog;
import swdl.Discriminator.DiscrStatusCbIF;
import swdl.Discriminator.DiscriminatorCtrl;
import swdl.Discriminator.SWDLEvent;
import swdl.Util.ApplParams;
import swdl.Util.SwdlLogger;

/**
 * Writes the operation log. It collects the ProgressLogEvents of an operation, in the order
 * posted: "Initialize" (the file name) starts a log, the tables, warning, tree table, times and
 * single lines are added, "Write Log File" writes it into the log folder (ApplParams.getLogPath).
 */
public class SWDLLogManager implements DiscrStatusCbIF
{
    private static final String FILE = "SWDLLogManager";

    /** The key of the site's validation model (before the operation) in "Update TreeTable". */
    public static final String PREOPTABLEDATA = "PreOperationTableData";

    private static final String LINE = System.getProperty("line.separator");

    private static SWDLLogManager c_instance = null;

    /** The file of the log being collected, null when none. */
    private File m_logFile;

    private StringBuilder m_text = new StringBuilder();

    /** Returns the log manager, registered for the ProgressLogEvents. */
    public static synchronized SWDLLogManager getInstance()
    {
        if (c_instance == null)
        {
            c_instance = new SWDLLogManager();
            DiscriminatorCtrl.instance().registerStatusCb(new DiscrLog(), c_instance, null);
        }
        return c_instance;
    }

    /** Returns the path of the current (or last) log file, or null. */
    public synchronized String getLogFilename()
    {
        return (m_logFile == null) ? null : m_logFile.getPath();
    }

    @Override
    public synchronized void statusCb(SWDLEvent event, Object cbHandle)
    {
        String msg = event.getAdditionalMsg();
        Object data = event.getStatus();
        if (msg == null)
        {
            return;
        }
        switch (msg)
        {
        case "Initialize":
            m_logFile = new File(ApplParams.instance().getLogPath(), String.valueOf(data));
            m_text = new StringBuilder();
            m_text.append("Software download operation log ").append(m_logFile.getName()).append(LINE);
            break;
        case "Update Operation Setup table":
            section("Operation setup");
            table(data);
            break;
        case "Update Device Setup table":
            section("Device setup");
            table(data);
            break;
        case "Update Warning":
            section("Messages");
            m_text.append(data).append(LINE);
            break;
        case "Update TreeTable":
            section("Site before the operation");
            Object model = (data instanceof Map) ? ((Map<?, ?>) data).get(PREOPTABLEDATA) : data;
            tree(model);
            break;
        case "Current Time":
            m_text.append(LINE).append(data).append(" ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(LINE);
            break;
        case "Update Single Line":
            m_text.append(data);
            break;
        case "Write Log File":
            write();
            break;
        default:
            break;
        }
    }

    @Override
    public String name()
    {
        return FILE;
    }

    private void section(String title)
    {
        m_text.append(LINE).append("*** ").append(title).append(LINE);
    }

    /** A table's entries, a line each, sorted by key. */
    private void table(Object data)
    {
        if (data instanceof Map)
        {
            for (Map.Entry<?, ?> e : new TreeMap<Object, Object>((Map<?, ?>) data).entrySet())
            {
                m_text.append(e.getKey()).append(" ").append(e.getValue()).append(LINE);
            }
        }
        else if (data != null)
        {
            m_text.append(data).append(LINE);
        }
    }

    /** The tree table as its model renders it (a header line, then a line per row). */
    private void tree(Object model)
    {
        if (model != null)
        {
            m_text.append(model).append(LINE);
        }
    }

    private void write()
    {
        if (m_logFile == null)
        {
            SwdlLogger.warn(FILE, "No operation log to write");
            return;
        }
        m_logFile.getParentFile().mkdirs();
        try (Writer out = new FileWriter(m_logFile))
        {
            out.write(m_text.toString());
            SwdlLogger.warn(FILE, "Operation log written to " + m_logFile);
        }
        catch (IOException e)
        {
            SwdlLogger.error(FILE, "Operation log " + m_logFile + " could not be written: " + e);
        }
    }
}
