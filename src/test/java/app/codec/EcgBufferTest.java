/*
 * Tests the three single-lead ECG buffers, 256, 500 and 512. Each one reads the ECG type stored in
 * the "vp_sdk" preferences when it is built and decodes 20-byte packets. After start() it hands
 * windows of samples to an IECGDetectListener on a timer. measure feeds all three buffers, waits
 * until each has produced its expected number of windows, and checks every sample and tail value.
 * After reset() the same measurement is run again.
 */
package app.codec;

import android.app.Application;
import android.content.Context;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The three single-lead buffers decode the watch's packets with the ECG type it stored and pace
 * the samples out in their windows, again after reset() and start().
 */
@RunWith(RobolectricTestRunner.class)
public class EcgBufferTest {

    /** A 20-byte packet: header, five 24-bit samples (two's complement), the tail value, two bytes. */
    static byte[] packet(int first, int tail) {
        // Header 0x88. Sample k takes bytes 1+3k to 3+3k, big-endian, with value first + 37k. For
        // example, -3000 becomes FF F4 48. The tail is big-endian at bytes 16 and 17, and bytes 18
        // and 19 stay zero.
        byte[] p = new byte[20];
        p[0] = (byte) 0x88;
        for (int k = 0; k < 5; k++) {
            int v = first + k * 37;
            p[1 + 3 * k] = (byte) (v >> 16);
            p[2 + 3 * k] = (byte) (v >> 8);
            p[3 + 3 * k] = (byte) v;
        }
        p[16] = (byte) (tail >> 8);
        p[17] = (byte) tail;
        return p;
    }

    static class Windows implements IECGDetectListener {
        /**
         * Synchronized lists, because windows arrive on the buffers' timer threads while the test
         * polls the sizes.
         */
        final List<int[]> samples = Collections.synchronizedList(new ArrayList<>());
        final List<int[]> tails = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onEcgADCChange(int[] ecgData, int[] otherData) {
            samples.add(ecgData);
            tails.add(otherData);
        }
    }

    private static void storeEcgType(Application app, int type) {
        // commit writes synchronously, so the type is stored before the next buffer is built.
        app.getSharedPreferences("vp_sdk", Context.MODE_PRIVATE).edit().putInt("ecg_type", type).commit();
    }

    /** One buffer under test: how it is fed and started, its window size and how many windows its packets fill. */
    static class Run {
        final Windows windows = new Windows();
        final Consumer<byte[]> onData;
        final Runnable start;
        final Runnable reset;
        final int windowSize;
        final int packets;
        final int expectedWindows;
        final int first;

        /**
         * The three buffer classes share no type, so the method references are chosen with
         * instanceof, and anything that is neither 256 nor 500 is treated as a 512 buffer.
         */
        Run(Function<Windows, Object> make, int windowSize, int packets, int expectedWindows, int first) {
            Object buffer = make.apply(windows);
            if (buffer instanceof EcgBuffer256) {
                onData = ((EcgBuffer256) buffer)::onData;
                start = ((EcgBuffer256) buffer)::start;
                reset = ((EcgBuffer256) buffer)::reset;
            } else if (buffer instanceof EcgBuffer500) {
                onData = ((EcgBuffer500) buffer)::onData;
                start = ((EcgBuffer500) buffer)::start;
                reset = ((EcgBuffer500) buffer)::reset;
            } else {
                onData = ((EcgBuffer512) buffer)::onData;
                start = ((EcgBuffer512) buffer)::start;
                reset = ((EcgBuffer512) buffer)::reset;
            }
            this.windowSize = windowSize;
            this.packets = packets;
            this.expectedWindows = expectedWindows;
            this.first = first;
        }
    }

    /** Feeds each run its packets (samples from its first value up), starts all, and checks the windows that come out. */
    private static void measure(Run... runs) throws Exception {
        for (Run run : runs) {
            run.windows.samples.clear();
            run.windows.tails.clear();
            for (int n = 0; n < run.packets; n++) {
                // Packet n starts at first + 185n, and 185 is 5 × 37, so sample s of the whole run
                // is simply first + 37s across packet boundaries.
                run.onData.accept(packet(run.first + n * 185, 300 + n));
            }
            run.start.run();
        }
        // One 8-second deadline covers all the runs together.
        long end = System.currentTimeMillis() + 8000;
        for (Run run : runs) {
            while (run.windows.samples.size() < run.expectedWindows && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        // The extra 200 ms lets any surplus window arrive, so that the size check catches too many
        // windows as well as too few.
        Thread.sleep(200);
        for (Run run : runs) {
            assertEquals(run.expectedWindows, run.windows.samples.size());
            for (int w = 0; w < run.expectedWindows; w++) {
                int[] expected = new int[run.windowSize];
                int[] expectedTails = new int[run.windowSize];
                for (int i = 0; i < run.windowSize; i++) {
                    int s = w * run.windowSize + i;
                    // Sample s is in packet s/5 at slot s%5 and carries that packet's tail. For a
                    // window of 10, w=1 and i=3 give s=13: packet 2, slot 3, value first+370+111,
                    // tail 302.
                    expected[i] = run.first + (s / 5) * 185 + (s % 5) * 37;
                    expectedTails[i] = 300 + s / 5;
                }
                assertArrayEquals(expected, run.windows.samples.get(w));
                assertArrayEquals(expectedTails, run.windows.tails.get(w));
            }
        }
    }

    @Test
    public void eachBufferPacesTheDecodedSamplesInItsWindowsAgainAfterReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VPOperateManager.getInstance().init(app);
        // EcgBuffer256 reads the 24-bit format (type 3), the other two the five-sample format (type 1).
        // Samples become ready in whole batches: 52 packets (260 samples) for 256, 100 (500) for 500,
        // 103 (515) for 512; the packets after the batch stay pending. The 256 buffer's samples (about -3000000)
        // need all 24 bits: the five-sample format would give 1 << 21 for each.
        storeEcgType(app, 3);
        // 60 packets give 300 samples, and the ready batch of 260 fills 26 windows of 10. For the
        // other two, 110 packets give 550 samples, and batches of 500 or 515 fill 25 windows of
        // 20.
        Run r256 = new Run(EcgBuffer256::new, 10, 60, 26, -3000000);
        storeEcgType(app, 1);
        Run r500 = new Run(EcgBuffer500::new, 20, 110, 25, -3000);
        Run r512 = new Run(EcgBuffer512::new, 20, 110, 25, -3000);
        measure(r256, r500, r512);

        // reset() empties the buffers and stops the timer; the next measurement starts from nothing
        for (Run run : new Run[]{r256, r500, r512}) {
            // Each buffer is reset so that the second measure starts from empty buffers.
            run.reset.run();
        }
        measure(r256, r500, r512);
    }
}
