/*
 * Parses HRV packets into millisecond RR intervals and scores their beat-to-beat variation;
 * getSocre builds on getLorenData.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns HRV origin packets into RR intervals and a day's HRV score. Each packet holds ten RR samples
 * in 10 ms units ("[a, b, ...]"); a 0 sample is no beat.
 */
public class HrvScoreUtil {

    /** The RR intervals in ms of the packets, in order. */
    public static double[] getLorenData(List<HRVOriginData> hrvOriginData) {
        List<Double> rr = new ArrayList<>();
        for (HRVOriginData packet : hrvOriginData) {
            // Drops brackets and spaces, then splits on commas: "[85, 0, 82]" becomes "85", "0",
            // "82".
            for (String sample : packet.getData().replaceAll("[\\[\\] ]", "").split(",")) {
                // An empty piece, as from "[]", counts as no beat; other non-numeric text throws
                // NumberFormatException.
                int value = sample.isEmpty() ? 0 : Integer.parseInt(sample);
                if (value > 0) {
                    rr.add(value * 10.0);
                }
            }
        }
        double[] result = new double[rr.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rr.get(i);
        }
        return result;
    }

    /** The root mean square of successive RR differences (ms), capped at 100; 0 with fewer than two beats. */
    public static int getSocre(List<HRVOriginData> hrvOriginData) {
        double[] rr = getLorenData(hrvOriginData);
        if (rr.length < 2) {
            return 0;
        }
        double sum = 0;
        for (int i = 1; i < rr.length; i++) {
            sum += (rr[i] - rr[i - 1]) * (rr[i] - rr[i - 1]);
        }
        // RR [800, 820, 790]: squared differences 400 + 900 = 1300, over 2 gives 650, and its
        // square root 25.5 rounds to 25.
        return (int) Math.min(100, Math.round(Math.sqrt(sum / (rr.length - 1))));
    }
}
