/*
 * Builds WeatherData with a current and a four-hour-old 3-hour entry and a today and yesterday
 * daily entry, then runs toPackets. It rebuilds the payload from the frames and compares it byte
 * for byte with the expected tag, length, value layout. The expected bytes hold only the current
 * entry and today.
 */
package app.weather;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour;
import com.evmero.protocol.model.datas.weather.WeatherEveryDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** toPackets: 20-byte C8 04 frames over the F0 payload; stale 3-hour entries and past days dropped. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPacketBuilderTest {

    /**
     * Calendar months start at 0, so +1 gives 1 to 12; seconds are always 0.
     */
    private static TimeData at(Calendar c) {
        return new TimeData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    }

    private static TimeData hoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return at(c);
    }

    /**
     * Moved by whole days and set to midnight, so daily entries differ only by date.
     */
    private static TimeData daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        TimeData t = at(c);
        t.setHour(0);
        t.setMinute(0);
        return t;
    }

    @Test
    public void cityWithFreshAndStaleEntries() {
        TimeData now = hoursAgo(0);
        WeatherEvery3Hour fresh = new WeatherEvery3Hour(now, 70, 21, 1, 3, "2-4", 10.5);
        WeatherEvery3Hour stale = new WeatherEvery3Hour(hoursAgo(4), 60, 15, 0, 1, "1-2", 5.0);
        WeatherEveryDay today = new WeatherEveryDay(daysAhead(0), 75, 50, 24, -3, 2, 1, 7, "3-5", 8.0);
        WeatherEveryDay yesterday = new WeatherEveryDay(daysAhead(-1), 70, 40, 21, 4, 0, 1, 1, "1-1", 8.0);
        WeatherData data = new WeatherData(0x1234, "Oslo", "met", now,
                Arrays.asList(stale, fresh), Arrays.asList(yesterday, today));

        List<byte[]> frames = new WeatherPacketBuilder().toPackets(data);

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            assertEquals(20, f.length);
            // Each frame starts C8 04, then the total frame count and its 1-based index; the other
            // 16 bytes are payload.
            assertArrayEquals(new byte[]{(byte) 0xC8, 0x04, (byte) frames.size(), (byte) (i + 1)}, Arrays.copyOf(f, 4));
            payload.write(f, 4, 16);
        }
        byte[] p = payload.toByteArray();
        // Payload bytes 1 and 2 hold the length low byte first. It counts everything after this
        // three-byte prefix, as the last assertion confirms.
        int length = (p[1] & 0xFF) | (p[2] & 0xFF) << 8;
        assertEquals((byte) 0xF0, p[0]);
        // Frames needed for prefix plus body at 16 bytes each, rounded up.
        assertEquals((length + 3 + 15) / 16, frames.size());

        // Dates carry the year minus 2000 in one byte, followed by month, day, hour and minute.
        int y = now.getYear() - 2000;
        // Each field is tag, length, value: the city id 0x1234 goes low byte first, and name and
        // source as their ASCII bytes.
        byte[] head = {(byte) 0xA1, 2, 0x34, 0x12, (byte) 0xA2, 4, 'O', 's', 'l', 'o', (byte) 0xA3, 3, 'm', 'e', 't',
                (byte) 0xA4, 5, (byte) y, (byte) now.getMonth(), (byte) now.getDay(), (byte) now.getHour(), (byte) now.getMinute()};
        assertArrayEquals(head, Arrays.copyOfRange(p, 3, 3 + head.length));
        int at = 3 + head.length;
        // the 3-hour list holds only the fresh entry: 70°F, 21°C, level 1, state 3, wind 2-4, 10.5 km
        byte[] hours = {(byte) 0xA5, 31, 0, (byte) 0xB0, 29,
                (byte) 0xB1, 5, (byte) y, (byte) now.getMonth(), (byte) now.getDay(), (byte) now.getHour(), (byte) now.getMinute(),
                (byte) 0xB2, 2, 1, 70, (byte) 0xB3, 2, 1, 21, (byte) 0xB4, 1, 1, (byte) 0xB5, 1, 3,
                (byte) 0xB6, 2, 2, 4, (byte) 0xB7, 2, (byte) (10500 & 0xFF), (byte) (10500 >> 8)};
        // A5's 16-bit length 31 is B0's two header bytes plus its 29-byte body. The wind value
        // 10.5 goes as 10500, low byte first.
        assertArrayEquals(hours, Arrays.copyOfRange(p, at, at + hours.length));
        at += hours.length;
        // the daily list holds only today; the -3°C low goes as sign flag 0 and magnitude 3
        TimeData d = today.getTimeBean();
        // A6's 36 is C0's two header bytes plus its 34-byte body, and C1 holds only year, month
        // and day. C8's 40 1F, low byte first, is 8000: the 8.0 scaled by 1000, as 10.5 became
        // 10500.
        byte[] days = {(byte) 0xA6, 36, 0, (byte) 0xC0, 34,
                (byte) 0xC1, 3, (byte) y, (byte) d.getMonth(), (byte) d.getDay(),
                (byte) 0xC2, 4, 1, 75, 1, 50, (byte) 0xC3, 4, 1, 24, 0, 3,
                (byte) 0xC4, 1, 2, (byte) 0xC5, 1, 1, (byte) 0xC6, 1, 7, (byte) 0xC7, 2, 3, 5, (byte) 0xC8, 2, 0x40, 0x1F};
        assertArrayEquals(days, Arrays.copyOfRange(p, at, at + days.length));
        // The daily block ends exactly at the announced length, so nothing follows it.
        assertEquals(length, at + days.length - 3);
    }
}
