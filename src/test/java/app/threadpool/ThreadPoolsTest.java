/*
 * Checks that ThreadPools runs a BackgroundTask's compute off the calling thread and hands its
 * result to deliver on the main looper's thread. Both threads and the delivered value are captured
 * and compared.
 */
package app.threadpool;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ThreadPools: compute runs on a pool thread, its result is delivered on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {
    @Test
    public void computesInBackgroundDeliversOnMain() throws Exception {
        Thread main = Thread.currentThread();
        CountDownLatch computed = new CountDownLatch(1);
        // Single-element arrays let the anonymous task record values, because the locals it
        // captures must be effectively final.
        Thread[] threads = new Thread[2];
        Integer[] delivered = new Integer[1];
        ThreadPools.getInstance().execute(new SharedExecutor.BackgroundTask<Integer>() {
            @Override
            public Integer compute() {
                threads[0] = Thread.currentThread();
                computed.countDown();
                return 6 * 7;
            }

            @Override
            public void deliver(Integer data) {
                threads[1] = Thread.currentThread();
                delivered[0] = data;
            }
        });
        // The latch proves compute ran within five seconds. Delivery is only queued to the main
        // looper, so it needs the idle loop below.
        assertTrue(computed.await(5, TimeUnit.SECONDS));
        // Up to 100 rounds of 10 ms, each idling the main looper, until deliver has stored the
        // result.
        for (int i = 0; i < 100 && delivered[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(42), delivered[0]);
        // compute must not run on the test thread, while deliver runs on the thread that owns the
        // main looper.
        assertNotSame(main, threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }
}
