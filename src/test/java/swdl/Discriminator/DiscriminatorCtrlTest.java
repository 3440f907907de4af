/*
 * Checks that the shared DiscriminatorCtrl bus delivers each posted event only to the clients
 * whose filter takes it, together with the handle each client was registered with. It also checks
 * that an event a client adds from inside its own callback reaches the other clients but not that
 * client. Three Client instances record what they receive, and two of them echo each event back
 * onto the bus. The test registers them, starts the bus, posts one selection event and one
 * progress-log event, waits on every client's latch and then compares the recorded lists.
 */
package swdl.Discriminator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DiscriminatorCtrlTest
{
    /** A client that notes what it gets and, if echoing, answers each event with one of its id. */
    static class Client implements DiscrStatusCbIF
    {
        /**
         * Copy-on-write because the callbacks run while the test thread waits on the latch and
         * then reads the list.
         */
        final List<String> m_got = new CopyOnWriteArrayList<>();
        final boolean m_echo;
        final CountDownLatch m_latch;

        Client(boolean echo, int expected)
        {
            m_echo = echo;
            // The latch opens after exactly the expected number of callbacks, so awaiting it
            // confirms delivery without polling.
            m_latch = new CountDownLatch(expected);
        }

        public void statusCb(SWDLEvent event, Object handle)
        {
            m_got.add(event.getId() + ":" + event.getAdditionalMsg() + ":" + handle);
            if (m_echo)
            {
                // The echo keeps the incoming event's id and carries "echo" as its message, which
                // shows up as "SelectionUpdate:echo:w" in the other client's list.
                DiscriminatorCtrl.instance().addEvent(new SWDLEvent(event.getId(), null, "echo"));
            }
            // Counting down after the echo is queued means the echo already exists on the bus when
            // the latch opens.
            m_latch.countDown();
        }

        public String name()
        {
            return "client";
        }
    }

    private final DiscriminatorCtrl m_bus = DiscriminatorCtrl.instance();
    /**
     * Each echoing client expects two deliveries: the original Browse event and the other client's
     * echo.
     */
    private final Client m_window = new Client(true, 2);
    private final Client m_validation = new Client(true, 2);
    private final Client m_log = new Client(false, 1);

    @AfterEach
    void deregister()
    {
        // The bus is a singleton, so without this these clients would keep receiving events in
        // later tests.
        m_bus.deregisterStatusCb(m_window);
        m_bus.deregisterStatusCb(m_validation);
        m_bus.deregisterStatusCb(m_log);
    }

    @Test
    void eventsGoByFilterAndEchoesDoNotLoop() throws Exception
    {
        // The third argument is the handle given back to statusCb, which is why "w" and "v" end
        // each recorded entry.
        m_bus.registerStatusCb(new DiscrSendSelectionUpdate(), m_window, "w");
        m_bus.registerStatusCb(new DiscrSendSelectionUpdate(), m_validation, "v");
        m_bus.registerStatusCb(new DiscrLog(), m_log, "l");
        m_bus.start();

        m_bus.addEvent(new SWDLSelectionEvent(null, "Browse"));
        m_bus.addEvent(new SWDLProgressLogEvent("line", "Update Single Line"));

        assertTrue(m_log.m_latch.await(5, TimeUnit.SECONDS));
        assertTrue(m_validation.m_latch.await(5, TimeUnit.SECONDS));
        assertTrue(m_window.m_latch.await(5, TimeUnit.SECONDS));
        // The latches only prove that at least the expected callbacks ran; this pause lets any
        // looping echo arrive so the exact-list checks can catch it.
        Thread.sleep(300);
        // Each echoing client gets the original and the other's echo, never its own echo
        assertEquals(List.of("SelectionUpdate:Browse:w", "SelectionUpdate:echo:w"), m_window.m_got);
        assertEquals(List.of("SelectionUpdate:Browse:v", "SelectionUpdate:echo:v"), m_validation.m_got);
        assertEquals(List.of("ProgressLogEvent:Update Single Line:l"), m_log.m_got);
    }
}
