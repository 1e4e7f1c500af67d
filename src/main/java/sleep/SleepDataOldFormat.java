/*
 * Turns one day's sleep packets into a single SleepData and passes it to the listener together
 * with its date. join lays the packets' data bytes end to end, parseSleepData decodes the summary,
 * and sleepLine is the hook that subclasses override to add the per-5-minute line. If the data is
 * shorter than the summary, or contains no deep or light minutes, nothing is reported.
 */
package sleep;

import app.codec.DateUtil;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.List;

/**
 * One night from the sleep packets of a day (E0 seq 00 day + 16 data bytes each, in arrival order).
 * The joined data starts with the summary: fall-asleep hour and minute, wake hour and minute, deep
 * and light minutes (little-endian), wakings, quality. A night with no sleep minutes is not reported.
 */
public class SleepDataOldFormat {
    /**
     * Number of bytes before the sleep line begins. Bytes 0 to 9 make up the summary decoded in
     * parseSleepData.
     */
    static final int SUMMARY_LENGTH = 10;
    /**
     * Receives at most one call per parseSleepData.
     */
    final ISleepDataListener listener;

    public SleepDataOldFormat(ISleepDataListener listener) {
        this.listener = listener;
    }

    /** The data bytes of the packets, joined. */
    static int[] join(List<byte[]> packets) {
        int[] data = new int[packets.size() * 16];
        for (int i = 0; i < packets.size(); i++) {
            int[] packet = VpBleByteUtil.byte2HexToIntArr(packets.get(i));
            System.arraycopy(packet, 4, data, i * 16, 16);
        }
        return data;
    }

    private static TimeData time(String date, int hour, int minute) {
        TimeData time = DateUtil.parseTimeData(date);
        time.setHour(hour);
        time.setMinute(minute);
        return time;
    }

    public void parseSleepData(int day, List<byte[]> packets) {
        int[] data = join(packets);
        if (data.length < SUMMARY_LENGTH) {
            return;
        }
        // Two little-endian bytes: 0x2C followed by 0x01 gives 300 minutes. Shifting binds tighter
        // than |, so no extra parentheses are needed.
        int deep = data[4] | data[5] << 8;
        int light = data[6] | data[7] << 8;
        if (deep + light == 0) {
            return;
        }
        // The night ends on the day it is stored for; it began the evening before when the wearer
        // fell asleep at a later hour than they woke.
        String date = DateUtil.getDateOffsetByDays(-day);
        SleepData sleepData = new SleepData();
        sleepData.setDate(date);
        // Falling asleep at 23:30 and waking at 06:45 gives 23 > 6, so the sleep-down time goes on
        // the previous date. Equal hours, such as 01:10 to 01:50, stay on the same date.
        sleepData.setSleepDown(time(data[0] > data[2] ? DateUtil.getDateOffsetByDays(-day - 1) : date, data[0], data[1]));
        sleepData.setSleepUp(time(date, data[2], data[3]));
        sleepData.setDeepSleepTime(deep);
        sleepData.setLowSleepTime(light);
        sleepData.setAllSleepTime(deep + light);
        sleepData.setWakeCount(data[8]);
        sleepData.setSleepQulity(data[9]);
        // The old format returns null here, and SleepDataNewFormat returns the line string.
        sleepData.setSleepLine(sleepLine(data));
        listener.onSleepDataChange(date, sleepData);
    }

    /** The old format has no sleep line. */
    String sleepLine(int[] data) {
        return null;
    }
}
