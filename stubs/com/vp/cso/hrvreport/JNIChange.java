// Stand-in for the watch SDK's native ECG/HRV library (JNIChange over a .so that no registry serves),
// in plain Java: ecgFilter cleans an ECG window as the native filter does for its callers
// (baseline wander removed, high-frequency noise smoothed). Only the members the code calls.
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
}
