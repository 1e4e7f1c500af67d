/*
 * Tests HrvReportUtil.buildReports with synthetic nights of RR intervals. Only packets timed
 * before 07:00 count. A night with enough of them yields four items with ids 1 to 4, each with a
 * title, a result, a star rating and a description built from the app's strings. With too few
 * intervals the list is empty.
 */
package app.codec;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HrvAnalysisReport;
import com.evmero.protocol.model.datas.TimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** buildReports: a night's RR intervals before 07:00 rated on four items, titled and described from the strings. */
@RunWith(RobolectricTestRunner.class)
public class HrvReportUtilTest {
    /** packets of ten RR samples (10 ms units) alternating a and b, starting at hour:00. */
    private static void night(List<HRVOriginData> into, int packets, int hour, int a, int b) {
        // Written as the bracketed text "[a, b, a, ...]", the form in which HRVOriginData carries
        // its samples.
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            data.append(i == 0 ? "" : ", ").append(i % 2 == 0 ? a : b);
        }
        data.append("]");
        for (int i = 0; i < packets; i++) {
            // Packet i is timed at minute i%60 of hour + i/60, so 150 packets from 02:00 run up to
            // 04:29.
            TimeData time = new TimeData(2026, 12, 14, hour + i / 60, i % 60, 0);
            // The 1-based packet index and the packet total go with each record.
            into.add(new HRVOriginData("2026-12-14", time, i + 1, packets, data.toString(), 0, 0));
        }
    }

    @Test
    public void nightBeforeSevenRated() {
        List<HRVOriginData> records = new ArrayList<>();
        // In 10 ms units, 80 and 87 are 800 and 870 ms. Their mean of 835 ms gives about 72 bpm.
        night(records, 150, 2, 80, 87); // 1500 RR of 800/870 ms: SDNN 35, RMSSD 70, pNN50 100 %, 72 bpm
        night(records, 100, 8, 40, 40); // after 07:00: left out
        List<HrvAnalysisReport> reports = HrvReportUtil.buildReports(RuntimeEnvironment.getApplication(), records);

        assertEquals(4, reports.size());
        int[] results = {23, 11, 15, 12};
        int[] stars = {2, 5, 5, 4};
        for (int i = 0; i < 4; i++) {
            HrvAnalysisReport r = reports.get(i);
            assertEquals(i + 1, r.getId());
            assertEquals("HRV report, item " + (i + 1), r.getTitle());
            assertEquals("HRV report item " + (i + 1) + ": result " + results[i] + ", rated " + stars[i] + " of 5 stars", r.getContent());
            assertEquals(stars[i], r.getStarCount());
        }
    }

    @Test
    public void tooFewIntervalsBeforeSevenGiveNoReport() {
        List<HRVOriginData> records = new ArrayList<>();
        night(records, 149, 2, 80, 87);
        // These packets, timed from 07:00, are all left out, which shows that 07:00 itself does
        // not count as before seven. That leaves 1490 intervals, not enough where the 1500 of the
        // first test were.
        night(records, 100, 7, 80, 87);
        assertTrue(HrvReportUtil.buildReports(RuntimeEnvironment.getApplication(), records).isEmpty());
    }
}
