package sim;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.sshd.ClientSession;
import org.apache.sshd.SshClient;
import org.apache.sshd.client.SftpClient;
import org.apache.sshd.client.UserAuth;
import org.apache.sshd.client.auth.UserAuthPassword;
import org.apache.sshd.common.NamedFactory;

/**
 * Stands in for the software download agent of a site's device (site controller, comparator,
 * base radio, RDM): it plays the device's side of the download protocol.
 * Told to transfer, it fetches the fileset from the FTP or SFTP server with the login it was sent
 * into its own folder (the behaviour's argument, relative to the data file's folder, else
 * &lt;tmp&gt;/swdl-sim/&lt;address&gt;) and adds the version to its version table; install, finish,
 * move to vlan, abort and purge change the version table as the protocol says; a transfer or
 * install without a heartbeat for the time the last one named fails ("heartbeat lost").
 * <p>
 * The device's data file holds its version table; the command objects are added when missing.
 * An object {@code .1.3.6.1.4.1.161.3.5.6.99.<command>.0 STRING <cause>} makes that command
 * fail halfway with the cause; {@code .1.3.6.1.4.1.161.3.5.6.99.0.0 STRING <password>} is the
 * password the device logs in with instead of the one it was sent.
 */
public class SwdlDevice implements Behaviour
{
    static final String N = ".1.3.6.1.4.1.161.3.5.6";
    static final String SESSION = N + ".2.0", HEARTBEAT = N + ".11.0", PARAM = N + ".20.",
        COMMAND = N + ".20.9.0", STATUS = N + ".20.10.0", PERCENT = N + ".20.11.0", RESULT = N + ".20.12.0",
        VLAN = N + ".30.1.0", ALTERNATE = N + ".30.2.0", COUNT = N + ".40.1.0", COLUMN = N + ".40.2.1.",
        FAIL = N + ".99.", SYSOID = ".1.3.6.1.2.1.1.2.0";

    /** Time of one install step (of ten) and of fetching one file, ms. */
    static final int STEP = Integer.getInteger("sim.swdl.step", 300);

    private File m_folder;

    /** The running command, null when none runs. */
    private volatile Thread m_running;

    private volatile boolean m_abort;

    /** When the running command fails for want of a heartbeat, ms; 0 never. */
    private volatile long m_deadline;

    @Override
    public void init(SimDevice device, String argument)
    {
        m_folder = argument == null ? new File(System.getProperty("java.io.tmpdir"), "swdl-sim/" + device.address())
            : new File(device.dataDir(), argument);
        String[][] params = {{SESSION, "INTEGER", "2"}, {HEARTBEAT, "INTEGER", "0"}, {PARAM + "1.0", "IPADDRESS", "0.0.0.0"},
            {PARAM + "2.0", "INTEGER", "0"}, {PARAM + "3.0", "INTEGER", "1"}, {PARAM + "4.0", "STRING", ""},
            {PARAM + "5.0", "STRING", ""}, {PARAM + "6.0", "STRING", ""}, {PARAM + "7.0", "INTEGER", "-1"},
            {PARAM + "8.0", "STRING", ""}, {PARAM + "13.0", "INTEGER", "-1"}, {PARAM + "14.0", "STRING", ""},
            {COMMAND, "INTEGER", "0"}};
        for (String[] p : params)
        {
            if (device.get(p[0]) == null)
            {
                device.put(p[0], p[1], p[2], true);
            }
        }
        device.put(STATUS, "INTEGER", "1");
        device.put(PERCENT, "INTEGER", "0");
        device.put(RESULT, "STRING", "");
        if (device.get(COUNT) != null)
        {
            updateTable(device, rows(device));
        }
    }

    @Override
    public void afterSet(SimDevice device, String oid, String value)
    {
        if (oid.equals(HEARTBEAT))
        {
            m_deadline = heartbeatDeadline(value);
        }
        else if (oid.startsWith(COLUMN + "6.") && value.equals("1"))
        {
            Map<Integer, String[]> rows = rows(device);
            rows.remove(Integer.valueOf(oid.substring(oid.lastIndexOf('.') + 1)));
            updateTable(device, rows);
        }
        else if (oid.equals(COMMAND))
        {
            int command = Integer.parseInt(value);
            if (command == 6)
            {
                m_abort = true;
            }
            else if (m_running == null)
            {
                m_abort = false;
                m_deadline = heartbeatDeadline(device.get(HEARTBEAT));
                device.put(STATUS, "INTEGER", "2");
                device.put(PERCENT, "INTEGER", "0");
                device.put(RESULT, "STRING", "");
                m_running = new Thread(() -> run(device, command), "swdl " + device.address());
                m_running.setDaemon(true);
                m_running.start();
            }
            else
            {
                System.err.println(device.address() + ": command " + command + " refused, one runs");
            }
        }
    }

    private static long heartbeatDeadline(String seconds)
    {
        int s = seconds == null ? 0 : Integer.parseInt(seconds);
        return s > 0 ? System.currentTimeMillis() + s * 1000L : 0;
    }

    /** Runs the command and leaves its outcome in the status and result objects. */
    private void run(SimDevice device, int command)
    {
        String failure;
        try
        {
            switch (command)
            {
                case 1:
                    failure = transfer(device);
                    break;
                case 2:
                case 3:
                case 4:
                    failure = install(device, command);
                    break;
                case 5:
                    failure = moveToVlan(device);
                    break;
                default:
                    failure = "unknown command " + command;
            }
        }
        catch (Exception e)
        {
            failure = e.toString();
        }
        device.put(RESULT, "STRING", failure == null ? "command " + command + " done" : failure);
        device.put(STATUS, "INTEGER", failure == null ? "3" : "4");
        System.out.println(device.address() + ": command " + command + (failure == null ? " succeeded" : " failed: " + failure));
        m_running = null;
    }

    /** Sets the percentage; returns why the command stops there, null when it goes on. */
    private String step(SimDevice device, int command, int percent)
    {
        device.put(PERCENT, "INTEGER", String.valueOf(percent));
        String cause = device.get(FAIL + command + ".0");
        if (m_abort)
        {
            return "aborted";
        }
        if (command <= 4 && m_deadline > 0 && System.currentTimeMillis() > m_deadline)
        {
            return "heartbeat lost";
        }
        return (cause != null && percent >= 50) ? cause : null;
    }

    private String transfer(SimDevice device) throws Exception
    {
        String server = device.get(PARAM + "1.0");
        int port = Integer.parseInt(device.get(PARAM + "2.0"));
        String login = device.get(PARAM + "4.0");
        String password = device.get(FAIL + "0.0") != null ? device.get(FAIL + "0.0") : device.get(PARAM + "5.0");
        String path = device.get(PARAM + "6.0");
        File folder = new File(m_folder, path);
        folder.mkdirs();
        SshClient client = null;
        ClientSession session = null;
        SftpClient sftp = null;
        try
        {
            if (device.get(PARAM + "3.0").equals("3"))
            {
                client = SshClient.setUpDefaultClient();
                // one password attempt a login, as a device makes
                client.setUserAuthFactories(Arrays.<NamedFactory<UserAuth>>asList(new UserAuthPassword.Factory()));
                client.start();
                session = client.connect(login, server, port).await().getSession();
                session.addPasswordIdentity(password);
                if (!session.auth().await().isSuccess())
                {
                    return "login " + login + " refused";
                }
                sftp = session.createSftpClient();
            }
            String url = "ftp://" + URLEncoder.encode(login, "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8")
                + "@" + server + ":" + port + "/" + path + "/";
            File descriptor = fetch(sftp, url, path, "fileset.txt", folder);
            String version = null;
            String oid = null;
            Map<String, String> files = new TreeMap<>();
            try (BufferedReader in = Files.newBufferedReader(descriptor.toPath()))
            {
                for (String line; (line = in.readLine()) != null;)
                {
                    String[] w = line.trim().split("\\s+");
                    if (w[0].equals("version") && w.length > 1)
                    {
                        version = line.trim().substring(7).trim();
                    }
                    else if (w[0].equals("oid") && w.length > 1)
                    {
                        oid = w[1].startsWith(".") ? w[1] : "." + w[1];
                    }
                    else if (w[0].equals("file") && w.length > 2)
                    {
                        files.put(w[1], w[2]);
                    }
                }
            }
            int n = 0;
            for (Map.Entry<String, String> file : files.entrySet())
            {
                String stop = step(device, 1, 100 * n++ / files.size());
                if (stop != null)
                {
                    return stop;
                }
                Thread.sleep(STEP);
                byte[] sha = MessageDigest.getInstance("SHA-256").digest(
                    Files.readAllBytes(fetch(sftp, url, path, file.getKey(), folder).toPath()));
                StringBuilder hex = new StringBuilder();
                for (byte b : sha)
                {
                    hex.append(String.format("%02x", b));
                }
                if (!hex.toString().equalsIgnoreCase(file.getValue()))
                {
                    return "checksum of " + file.getKey() + " does not match";
                }
            }
            String stop = step(device, 1, 100);
            if (stop != null)
            {
                return stop;
            }
            if (version == null || oid == null)
            {
                return "fileset.txt names no version or oid";
            }
            Map<Integer, String[]> rows = rows(device);
            for (String[] row : rows.values())
            {
                if (row[3].equals(version) && row[4].equals(oid))
                {
                    row[1] = row[1].equals("3") ? "3" : "2";
                    updateTable(device, rows);
                    return null;
                }
            }
            rows.put(nextIndex(rows, 1), new String[] {String.valueOf(nextLocation(rows)), "2", "6", version, oid});
            updateTable(device, rows);
            return null;
        }
        catch (IOException e)
        {
            return "transfer from " + server + ":" + port + " failed: " + e;
        }
        finally
        {
            if (session != null)
            {
                session.close(true);
            }
            if (client != null)
            {
                client.stop();
            }
        }
    }

    /** Fetches a file of the fileset (by SFTP, else by FTP) into the folder. */
    private static File fetch(SftpClient sftp, String url, String path, String name, File folder) throws IOException
    {
        File file = new File(folder, name);
        try (InputStream in = sftp != null ? sftp.read("/" + path + "/" + name) : new URL(url + name + ";type=i").openStream())
        {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Install (2), install and finish (3), finish (4) of row verIndex holding verString. */
    private String install(SimDevice device, int command) throws InterruptedException
    {
        Integer index = Integer.valueOf(device.get(PARAM + "7.0"));
        Map<Integer, String[]> rows = rows(device);
        String[] row = rows.get(index);
        if (row == null || (command != 4 && !row[3].equals(device.get(PARAM + "8.0"))))
        {
            return "version not found";
        }
        if (command != 4)
        {
            for (int percent = 0; percent <= 100; percent += 10)
            {
                String stop = step(device, command, percent);
                if (stop != null)
                {
                    return stop;
                }
                Thread.sleep(STEP);
            }
            row[1] = "4";
        }
        else if (!row[1].equals("2") && !row[1].equals("4"))
        {
            return "version " + row[3] + " is not stored";
        }
        String stop = step(device, command, 100);
        if (stop != null)
        {
            return stop;
        }
        if (command != 2)
        {
            run(rows, index);
        }
        updateTable(device, rows);
        return null;
    }

    /**
     * Swaps the vlans; with a version or an index, the device runs that version of its own software;
     * with a proxied version (20.13, 20.14), that row becomes the one it serves of its type.
     */
    private String moveToVlan(SimDevice device)
    {
        Map<Integer, String[]> rows = rows(device);
        Integer proxyIndex = Integer.valueOf(device.get(PARAM + "13.0"));
        String proxyVersion = device.get(PARAM + "14.0");
        if (proxyVersion.length() > 0 && (!rows.containsKey(proxyIndex) || !rows.get(proxyIndex)[3].equals(proxyVersion)))
        {
            return "version not found";
        }
        String current = device.get(VLAN);
        device.put(VLAN, "INTEGER", device.get(ALTERNATE));
        device.put(ALTERNATE, "INTEGER", current);
        String version = device.get(PARAM + "8.0");
        int index = Integer.parseInt(device.get(PARAM + "7.0"));
        if (proxyVersion.length() > 0)
        {
            run(rows, proxyIndex);
        }
        if (version.length() > 0)
        {
            String oid = device.get(SYSOID);
            Integer found = null;
            for (Map.Entry<Integer, String[]> row : rows.entrySet())
            {
                if (row.getValue()[3].equals(version) && row.getValue()[4].equals(oid))
                {
                    found = row.getKey();
                }
            }
            if (found == null)
            {
                found = nextIndex(rows, index);
                rows.put(found, new String[] {String.valueOf(nextLocation(rows)), "2", "6", version, oid});
            }
            run(rows, found);
        }
        else if (index >= 1 && rows.containsKey(index))
        {
            run(rows, index);
        }
        updateTable(device, rows);
        return step(device, 5, 100);
    }

    /** Row index runs; the row of the same software that ran is stored. */
    private static void run(Map<Integer, String[]> rows, Integer index)
    {
        String[] row = rows.get(index);
        for (String[] other : rows.values())
        {
            if (other[1].equals("3") && !other[0].equals("1") && other[4].equals(row[4]))
            {
                other[1] = "2";
            }
        }
        row[1] = "3";
    }

    /** The version table: index to {location, status, type, version, oid}. */
    private static Map<Integer, String[]> rows(SimDevice device)
    {
        Map<Integer, String[]> rows = new TreeMap<>();
        for (int index = 1, left = Integer.parseInt(device.get(COUNT)); left > 0 && index < 1000; index++)
        {
            if (device.get(COLUMN + "1." + index) != null)
            {
                String[] row = new String[5];
                for (int c = 0; c < 5; c++)
                {
                    row[c] = device.get(COLUMN + (c + 1) + "." + index);
                }
                rows.put(index, row);
                left--;
            }
        }
        return rows;
    }

    /** Writes the version table back; the purge object of each row but a running one is writable. */
    private static void updateTable(SimDevice device, Map<Integer, String[]> rows)
    {
        for (Integer index : rows(device).keySet())
        {
            for (int c = 1; c <= 6; c++)
            {
                device.remove(COLUMN + c + "." + index);
            }
        }
        String[] types = {"INTEGER", "INTEGER", "INTEGER", "STRING", "OID"};
        for (Map.Entry<Integer, String[]> row : rows.entrySet())
        {
            for (int c = 0; c < 5; c++)
            {
                device.put(COLUMN + (c + 1) + "." + row.getKey(), types[c], row.getValue()[c]);
            }
            device.put(COLUMN + "6." + row.getKey(), "INTEGER", "2", !row.getValue()[1].equals("3"));
        }
        device.put(COUNT, "INTEGER", String.valueOf(rows.size()));
    }

    /** The index wanted if free, else the next free one after the last row. */
    private static int nextIndex(Map<Integer, String[]> rows, int wanted)
    {
        if (wanted >= 1 && !rows.containsKey(wanted))
        {
            return wanted;
        }
        return rows.isEmpty() ? 1 : ((TreeMap<Integer, String[]>)rows).lastKey() + 1;
    }

    /** The first storage location from 2 on that no row uses. */
    private static int nextLocation(Map<Integer, String[]> rows)
    {
        List<String> used = new ArrayList<>();
        for (String[] row : rows.values())
        {
            used.add(row[0]);
        }
        int location = 2;
        while (used.contains(String.valueOf(location)))
        {
            location++;
        }
        return location;
    }
}
