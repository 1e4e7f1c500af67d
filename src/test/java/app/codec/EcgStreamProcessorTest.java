/*
 * Tests EcgStreamProcessor against direct calls to JNIChange.ecgFilter. Nothing is filtered until
 * 500 samples have arrived. Once 750 have arrived, the filter is run again over 750 samples, and
 * that output replaces everything from entry 250 onward. startPeriodicReading hands the filtered
 * samples out 25 at a time until reset, which also drops the filtered data.
 */
package app.codec;

import com.vp.cso.hrvreport.JNIChange;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The native-filter stream: five-sample packets filtered in 500/750-sample windows, handed out 25 at a time. */
public class EcgStreamProcessorTest {

    /**
     * Rebuilds the samples that the test packets carry: sample s is -3000 + 37s, the same as
     * EcgBufferTest's first plus step.
     */
    private static int[] fed(int packets) {
        int[] samples = new int[packets * 5];
        for (int s = 0; s < samples.length; s++) {
            samples[s] = -3000 + (s / 5) * 185 + (s % 5) * 37;
        }
        return samples;
    }

    /**
     * Filters samples from index from for count samples with the same fixed parameters, and
     * returns the output array.
     */
    private static int[] filtered(int[] samples, int from, int count) {
        int[] in = Arrays.copyOfRange(samples, from, from + count);
        int[] out = new int[count];
        new JNIChange().ecgFilter(in, new int[count], out, 250, 100, 30, 124, 1, count, 7, 4, 3);
        return out;
    }

    @Test
    public void handsOutTheFilteredSamplesIn25SampleWindows() throws Exception {
        List<int[]> windows = Collections.synchronizedList(new ArrayList<>());
        EcgStreamProcessor processor = new EcgStreamProcessor(new JNIChange(), (ecg, other) -> windows.add(ecg));
        for (int n = 0; n < 100; n++) {
            processor.onDataReceived(EcgBufferTest.packet(-3000 + n * 185, 300 + n));
        }
        // 100 packets give exactly 500 samples, so one filter pass has run.
        int[] expected = filtered(fed(100), 0, 500);
        assertArrayEquals(expected, processor.getFilteredData());
        int[] aux = processor.getAuxiliaryData();
        assertEquals(500, aux.length);
        // Each auxiliary entry is the low byte of its packet's tail, so the last one is 399 &
        // 0xFF, which is 143.
        assertEquals((300 + 99) & 0xFF, aux[499]);

        processor.startPeriodicReading();
        long end = System.currentTimeMillis() + 5000;
        while (windows.size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // reset stops the timer before the assertions, so no further windows arrive while they
        // run.
        processor.reset();
        for (int w = 0; w < 4; w++) {
            assertArrayEquals(Arrays.copyOfRange(expected, w * 25, w * 25 + 25), windows.get(w));
        }
        assertNull(processor.getFilteredData());
    }

    @Test
    public void filtersNothingBelow500AndRefiltersTheLast750Beyond() {
        // The listener is null here, which works only because startPeriodicReading is never called
        // in this test.
        EcgStreamProcessor processor = new EcgStreamProcessor(new JNIChange(), null);
        for (int n = 0; n < 99; n++) {
            processor.onDataReceived(EcgBufferTest.packet(-3000 + n * 185, n));
        }
        // 99 packets give 495 samples, which is below 500, so nothing has been filtered yet.
        assertNull(processor.getFilteredData());

        for (int n = 99; n < 150; n++) {
            processor.onDataReceived(EcgBufferTest.packet(-3000 + n * 185, n));
        }
        // first 500 from the short window; then the last 750 are filtered again: their outputs
        // 250..499 replace entries 250..499 and 500..749 are appended
        int[] samples = fed(150);
        int[] first = filtered(samples, 0, 500);
        int[] second = filtered(samples, 0, 750);
        int[] expected = new int[750];
        System.arraycopy(first, 0, expected, 0, 250);
        System.arraycopy(second, 250, expected, 250, 500);
        assertArrayEquals(expected, processor.getFilteredData());
    }
}
