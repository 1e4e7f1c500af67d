// Stand-in for the watch SDK's native ECG/HRV library (JNIChange over a .so that no registry serves),
// in plain Java: ecgFilter cleans an ECG window as the native filter does for its callers
// (baseline wander removed, high-frequency noise smoothed); hrvAnalysisReport rates a night's RR
// intervals on four items and names each rating by a phrase code of HrvReportUtil. Only the members the code calls.
package com.vp.cso.hrvreport;

public class JNIChange {

    /**
     * Filters the first len samples of inEcg into outEcg. sampleRate (Hz) sets the baseline window
     * (one second, centred on each sample), lowPassHz the smoothing window (sampleRate / lowPassHz
     * samples). inAux and the further tuning values of the native filter are taken and not used.
     */
    public int ecgFilter(int[] inEcg, int[] inAux, int[] outEcg, int sampleRate, int lowPassHz, int p3, int p4,
                         int p5, int len, int p7, int p8, int p9) {
        int half = Math.max(1, sampleRate / 2);
        int smooth = Math.max(1, sampleRate / Math.max(1, lowPassHz));
        long[] sum = new long[len + 1];
        for (int i = 0; i < len; i++) {
            sum[i + 1] = sum[i] + inEcg[i];
        }
        for (int i = 0; i < len; i++) {
            int from = Math.max(0, i - half);
            int to = Math.min(len, i + half + 1);
            long baseline = (sum[to] - sum[from]) / (to - from);
            int end = Math.min(len, i + smooth);
            long value = (sum[end] - sum[i]) / (end - i);
            outEcg[i] = (int) (value - baseline);
        }
        return len;
    }

    /** Phrase code (tens and units) per rating 5..1 of report items 1..4, from HrvReportUtil's star table. */
    private static final int[][] CODES = {{11, 12, 13, 23, 32}, {11, 22, 12, 31, 23}, {15, 14, 11, 17, 22}, {11, 12, 21, 22, 32}};

    /**
     * Rates the first len RR intervals (ms): item 1 on SDNN, item 2 on RMSSD, item 3 on pNN50, item 4
     * on the mean heart rate. Returns {1, code1..code4, 0}, or {0} with fewer than 1500 intervals.
     */
    public int[] hrvAnalysisReport(int[] rr, int len) {
        if (len < 1500) {
            return new int[]{0};
        }
        double mean = 0, squares = 0, successive = 0;
        int nn50 = 0;
        for (int i = 0; i < len; i++) {
            mean += rr[i] / (double) len;
        }
        for (int i = 0; i < len; i++) {
            squares += (rr[i] - mean) * (rr[i] - mean);
            if (i > 0) {
                int d = rr[i] - rr[i - 1];
                successive += (double) d * d;
                nn50 += Math.abs(d) > 50 ? 1 : 0;
            }
        }
        double sdnn = Math.sqrt(squares / len);
        double rmssd = Math.sqrt(successive / (len - 1));
        double pnn50 = 100.0 * nn50 / (len - 1);
        double heartRate = 60000 / mean;
        int[] ratings = {
                rating(sdnn, 100, 70, 50, 30),
                rating(rmssd, 50, 35, 25, 15),
                rating(pnn50, 25, 15, 8, 3),
                rating(-Math.abs(heartRate - 60), -10, -20, -30, -40)};
        int[] report = new int[6];
        report[0] = 1;
        for (int item = 0; item < 4; item++) {
            report[item + 1] = CODES[item][5 - ratings[item]];
        }
        return report;
    }

    /** 5 at or above the first bound, down to 1 below the last. */
    private static int rating(double value, double... bounds) {
        int rating = 5;
        for (double bound : bounds) {
            if (value >= bound) {
                return rating;
            }
            rating--;
        }
        return 1;
    }
}
