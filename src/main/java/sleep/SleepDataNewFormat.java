/*
 * Reads the same summary as the old format and also builds a sleep line from the data that follows
 * it. The parent's parseSleepData calls sleepLine and stores the result.
 */
package sleep;

import com.evmero.protocol.listener.data.ISleepDataListener;

/**
 * The precise sleep format: the old summary, then the sleep line, one state per 5 minutes
 * (0 deep, 1 light, 2 awake) up to an FF byte or the end of the data.
 */
public class SleepDataNewFormat extends SleepDataOldFormat {

    public SleepDataNewFormat(ISleepDataListener listener) {
        super(listener);
    }

    @Override
    String sleepLine(int[] data) {
        StringBuilder line = new StringBuilder();
        // Starts right after the 10 summary bytes and stops at the first 0xFF or at the end of the
        // data. For example, 0,1,1,2,0xFF gives "0112", and an 0xFF in the first position gives
        // "".
        for (int i = SUMMARY_LENGTH; i < data.length && data[i] != 0xFF; i++) {
            line.append(data[i]);
        }
        return line.toString();
    }
}
