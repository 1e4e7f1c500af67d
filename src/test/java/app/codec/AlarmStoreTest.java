/*
 * Checks AlarmStore against the shared preferences of the Robolectric application. Alarms are
 * keyed by device address and id: a repeated id replaces the earlier alarm, deleting an absent id
 * changes nothing, clearing one address leaves the other devices alone, an empty address is
 * ignored, and unreadable stored data reads as an empty list. The single test runs in order, and
 * each step relies on the state left by the steps before it.
 */
package app.codec;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AlarmStore: alarms kept, listed, changed and deleted per device under "multialarm". */
@RunWith(RobolectricTestRunner.class)
public class AlarmStoreTest {
    private final AlarmStore store = AlarmStore.getInstance(RuntimeEnvironment.getApplication());

    private static Alarm2Setting alarm(String mac, int id, int hour) {
        Alarm2Setting a = new Alarm2Setting();
        a.setBluetoothAddress(mac);
        a.setAlarmId(id);
        a.setAlarmHour(hour);
        a.setAlarmMinute(30);
        a.setRepeatStatus("1111100");
        a.setUnRepeatDate("0000-00-00");
        a.setOpen(true);
        return a;
    }

    @Test
    public void perDeviceAddChangeDeleteClearAndUnreadable() {
        // Clearing both addresses first means the counts below start from zero, whatever the store
        // still holds.
        store.clearAddress("AA");
        store.clearAddress("BB");
        store.addAlarm(alarm("AA", 1, 7));
        store.addAlarm(alarm("AA", 2, 8));
        store.addAlarm(alarm("BB", 1, 9));
        store.addAlarm(alarm("AA", 1, 6)); // same device and id: changed in place

        List<Alarm2Setting> aa = store.getAlarms("AA");
        assertEquals(2, aa.size());
        // Index 0 now has hour 6, so the replaced id 1 stays ahead of id 2 in the list.
        assertEquals(6, aa.get(0).getAlarmHour());
        assertEquals("1111100", aa.get(0).getRepeatStatus());
        assertTrue(aa.get(0).isOpen());

        store.deleteAlarm("AA", 1);
        store.deleteAlarm("AA", 5); // not there: nothing changes
        assertEquals(1, store.getAlarms("AA").size());
        assertEquals(2, store.getAlarms("AA").get(0).getAlarmId());

        store.clearAddress("AA");
        assertTrue(store.getAlarms("AA").isEmpty());
        assertEquals(9, store.getAlarms("BB").get(0).getAlarmHour());
        store.addAlarm(alarm("", 2, 7)); // no device: ignored, the other devices' alarms kept
        assertEquals(1, store.getAlarms("BB").size());

        // (one test: the store keeps the first application it was given)
        SpUtil.saveString(RuntimeEnvironment.getApplication(), "multialarm", "not json");
        // After the key is overwritten with text that is not JSON, reading gives an empty list
        // instead of throwing.
        assertTrue(store.getAlarms("CC").isEmpty());

        // These adds run on top of the unreadable value written above, and the assertion fixes
        // what the preference key holds afterwards.
        store.addAlarm(alarm("CC", 1, 7));
        store.addAlarm(alarm("", 2, 7));
        assertEquals("", SpUtil.getString(RuntimeEnvironment.getApplication(), "multialarm", null));
    }
}
