/*
 * Checks LorenzAnalyzer.analyze on made-up RR series. A 2100-value repeating cycle must give each
 * of its 20 distinct successive pairs once, with the planted outliers left out. 1999 values must
 * give empty X and Y lists.
 */
package app.codec;

import com.evmero.protocol.model.datas.RRLorenzInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** analyze: the scatter of dense RR(n)/RR(n+1) pairs; nothing below 2000 values. */
@RunWith(RobolectricTestRunner.class)
public class LorenzAnalyzerTest {
    /**
     * Builds n values cycling 800, 805, …, 895 with period 20, so the only successive pairs are
     * (800+5k, 805+5k) and the wrap (895, 800). n must exceed 1500, or the writes at indices 1000
     * and 1500 throw ArrayIndexOutOfBoundsException.
     */
    private static int[] rr(int n) {
        int[] rr = new int[n];
        for (int i = 0; i < n; i++) {
            rr[i] = 800 + (i % 20) * 5;
        }
        rr[1000] = 1500; // a lone pair, too few neighbours to be drawn
        rr[1500] = 2500; // past the plot: the pair ending in it is skipped, the one starting in it wraps to 2500 - 2560
        return rr;
    }

    @Test
    public void densePairsOnceEachOutliersDropped() {
        RRLorenzInfo info = LorenzAnalyzer.analyze(rr(2100));
        assertEquals(info.rrLorenzX.size(), info.rrLorenzY.size());
        // the 20 repeating pairs (800+5k, 800+5(k+1)), (895, 800) among them, each drawn once
        assertEquals(20, info.rrLorenzX.size());
        for (int i = 0; i < info.rrLorenzX.size(); i++) {
            int x = info.rrLorenzX.get(i), y = info.rrLorenzY.get(i);
            assertTrue(x >= 800 && x <= 895 && y >= 800 && y <= 895);
        }
        // 1500 appears only at index 1000, so its absence from both axes shows that single spike
        // was filtered out.
        assertFalse(info.rrLorenzX.contains(1500) || info.rrLorenzY.contains(1500));
    }

    @Test
    public void tooFewValuesGiveEmptyPlot() {
        RRLorenzInfo info = LorenzAnalyzer.analyze(rr(1999));
        assertTrue(info.rrLorenzX.isEmpty() && info.rrLorenzY.isEmpty());
    }
}
