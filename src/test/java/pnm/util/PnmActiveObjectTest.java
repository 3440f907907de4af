/*
 * Checks that PnmEventDistributor hands events to an active object one at a time, in posting
 * order, on a single thread that is not the poster's. It also checks that PnmTimer fires once
 * after its delay unless it is stopped first.
 */
package pnm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PnmActiveObjectTest
{
    @Test
    void eventsReachReceiveEventInOrderOnTheObjectsOwnThread() throws Exception
    {
        // Plain collections are enough: they are written only on the object's thread, and the
        // latch's countDown and await make those writes visible to the test thread.
        List<String> names = new ArrayList<>();
        Set<Thread> threads = new HashSet<>();
        CountDownLatch done = new CountDownLatch(20);
        PnmActiveObject target = new PnmActiveObject()
        {
            public void receiveEvent(PnmEvent event)
            {
                names.add(event.getEventName() + event.getAttributeValues()[0]);
                threads.add(Thread.currentThread());
                done.countDown();
            }

            protected void setState(String state, Object[] args)
            {
            }
        };
        List<String> posted = new ArrayList<>();
        for (int i = 0; i < 20; i++)
        {
            posted.add("E" + i);
            PnmEventDistributor.generateEvent(new PnmEvent("E", new Object[] {i}), target);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(posted, names);
        assertEquals(1, threads.size());
        assertNotEquals(Thread.currentThread(), threads.iterator().next());
    }

    @Test
    void timerFiresOnceAfterItsIntervalAndNotOnceStopped() throws Exception
    {
        LinkedBlockingQueue<Object> fired = new LinkedBlockingQueue<>();
        long start = System.nanoTime();
        new PnmTimer(200, fired::add, "msg").start();
        assertEquals("msg", fired.poll(5, TimeUnit.SECONDS));
        // At least the 200 ms interval passed before the message, and the 400 ms wait afterwards
        // shows the timer fires only once.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
        assertNull(fired.poll(400, TimeUnit.MILLISECONDS));

        PnmTimer stopped = new PnmTimer(200, fired::add, "late");
        stopped.start();
        // Stopping right after start must cancel the pending firing; 600 ms covers the interval
        // three times.
        stopped.stop_thread();
        assertNull(fired.poll(600, TimeUnit.MILLISECONDS));
    }
}
