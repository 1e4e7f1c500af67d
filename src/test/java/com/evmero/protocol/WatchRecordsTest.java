package com.evmero.protocol;

import android.app.Application;
import android.content.Context;

import app.device.DrinkHandler;
import app.device.SportModeProtocol;
import app.device.TemperatureOriginReader;

import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Record and measurement handlers: request to the watch stand-in, its frames routed by header byte to the handler's reply entry. */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordsTest {
    static final String MAC = "D4:6E:0E:21:5A:01";
    final List<String> got = new ArrayList<>();
    final List<Integer> writes = new ArrayList<>();

    /** Connects the manager to a watch answering from these script lines. */
    static VPOperateManager connect(String... script) {
        List<String> lines = new ArrayList<>(Arrays.asList(script));
        lines.add(0, "device " + MAC + " -60 W");
        Watch.load(lines);
        VPOperateManager manager = VPOperateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.connectDevice(MAC, (code, profile, oad) -> { }, code -> { });
        idle();
        return manager;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static List<String> writes() {
        List<String> sent = new ArrayList<>();
        for (String event : Watch.events()) {
            if (event.startsWith("write ")) {
                sent.add(event.substring(event.lastIndexOf(' ') + 1));
            }
        }
        return sent;
    }

    @Test
    public void drinkRecordsAcrossPacketsThenComplete() {
        VPOperateManager manager = connect("reply C7 00 -> "
                + "C7 01 01 02 01 0A 14 1E 00 00 01 0B 07 00 02 01 00 00 00 00; "
                + "C7 01 02 02 02 03 16 05 00 00 02 04 06 1E 01 00 00 00 00 00; "
                + "C7 01 02 02 0D 20 00 00 00 00 00 00 00 00 00 00 00 00 00 00; "
                + "C7 01 FF FF 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        DrinkHandler handler = new DrinkHandler();
        manager.route(0xC7, frame -> handler.handleData(frame, new IDrinkDataListener() {
            @Override
            public void onDrinkDataChange(byte isCmd, DrinkData data) {
                got.add(isCmd + " " + data.getDrinkStartTime().getDateAndClockForDb().substring(5) + " "
                        + data.getDrinkWakeupTime().getDateAndClockForDb().substring(5) + " " + data.getDrinkLevel() + " " + data.isDrinkAllergy());
            }

            @Override
            public void onReadDrinkComplete() {
                got.add("complete");
            }
        }));
        handler.readDrinkData(manager.client, MAC, writes::add);
        idle();

        assertEquals("C700" + zeros(18), writes().get(0));
        // the third record (month 13) is no date and is not reported
        assertEquals(Arrays.asList("1 01-10-20:30 01-11-07:00 2 true", "1 02-03-22:05 02-04-06:30 1 false", "complete"), got);
        assertEquals(Arrays.asList(0), writes);
    }

    @Test
    public void drinkReadWithNoDataCompletesWithoutRecords() {
        VPOperateManager manager = connect("reply C7 00 -> C7 00 00 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        DrinkHandler handler = new DrinkHandler();
        manager.route(0xC7, frame -> handler.handleData(frame, new IDrinkDataListener() {
            @Override
            public void onDrinkDataChange(byte isCmd, DrinkData data) {
                got.add("record");
            }

            @Override
            public void onReadDrinkComplete() {
                got.add("complete");
            }
        }));
        handler.readDrinkData(manager.client, MAC, writes::add);
        idle();
        assertEquals(Arrays.asList("complete"), got);
    }

    /** Listens to both sport-mode listeners, as a caller of SportModeProtocol does. */
    class SportListener implements ISportModelStateListener, ISportModelDataCrcListener {
        @Override
        public void onSportModelStateChange(SportModelStateData data) {
            got.add(data.getOprateStauts() + " " + data.getDeviceStauts() + " " + data.getSportModeType());
        }

        @Override
        public void onSportStopped() {
            got.add("stopped");
        }

        @Override
        public void onSportCrcDataChange(int[] crcs) {
            got.add("crc " + Arrays.toString(crcs));
        }

        @Override
        public void onReadFail() {
            got.add("crc failed");
        }
    }

    @Test
    public void sportModeStartQueryStopAndDayCrcs() {
        VPOperateManager manager = connect(
                "reply D5 01 05 -> D5 01 01 00 05 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "reply D5 00 -> D5 02 01 02 05 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "reply D5 02 -> D3 02",
                "reply D3 01 -> D3 01 00 34 12 78 56");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("vp_sdk", Context.MODE_PRIVATE).edit().putInt("sport_model_day", 2).commit();
        SportModeProtocol handler = new SportModeProtocol();
        handler.setContext(app);
        SportListener listener = new SportListener();
        manager.route(0xD5, frame -> handler.a(frame, listener));
        manager.route(0xD3, frame -> handler.a(frame, listener));

        handler.a(manager.client, MAC, writes::add, ESportType.HIKING);
        idle();
        handler.e0(manager.client, MAC, writes::add);
        idle();
        handler.C(manager.client, MAC, writes::add);
        idle();
        handler.B(manager.client, MAC, writes::add);
        idle();

        assertEquals(Arrays.asList("D50105" + zeros(17), "D50000" + zeros(17), "D50200" + zeros(17), "D301" + zeros(18)), writes());
        assertEquals(Arrays.asList("OPEN_SUCCESS DEVICE_FREE 5", "READ_SUCCESS DEVICE_BUSY 5", "stopped", "crc [4660, 22136]"), got);
    }

    @Test
    public void sportModeCrcReadFailsAndShortStateFrameIsEmpty() {
        VPOperateManager manager = connect("reply D3 01 -> D3 00", "reply D5 00 -> D5 02 01");
        SportModeProtocol handler = new SportModeProtocol();
        handler.setContext(RuntimeEnvironment.getApplication());
        SportListener listener = new SportListener();
        manager.route(0xD5, frame -> handler.a(frame, listener));
        manager.route(0xD3, frame -> handler.a(frame, listener));
        handler.B(manager.client, MAC, writes::add);
        handler.e0(manager.client, MAC, writes::add);
        idle();
        assertEquals(Arrays.asList("crc failed", "null null 0"), got);
    }

    static String temperatureFrame(int day, int total, int current, int month, int dayOfMonth, int hour, int minute, int tenths) {
        return String.format("88 01 %02X %02X 00 %02X 00 %02X %02X %02X %02X %02X %02X 68 01 00 00 00 00 00",
                day, total, current, month, dayOfMonth, hour, minute, tenths & 0xFF, tenths >> 8);
    }

    @Test
    public void temperatureHistoryDayByDay() {
        // today's day 0: two records, the second a time still ahead (dropped); day 1: an empty day
        java.util.Calendar now = java.util.Calendar.getInstance();
        int month = now.get(java.util.Calendar.MONTH) + 1;
        int day = now.get(java.util.Calendar.DAY_OF_MONTH);
        VPOperateManager manager = connect(
                "reply 88 01 00 01 00 -> " + temperatureFrame(0, 3, 1, month, day, 0, 0, 364) + "; "
                        + temperatureFrame(0, 3, 2, 12, 31, 23, 59, 365) + "; " + temperatureFrame(0, 3, 3, month, day, 0, 0, 500),
                "reply 88 01 01 01 00 -> 88 01 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        TemperatureOriginReader reader = new TemperatureOriginReader();
        manager.route(0x88, frame -> reader.handleWithListener(frame, new ITemptureDataListener() {
            @Override
            public void onReadOriginProgress(float progress) {
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
                got.add("day " + day + " " + currentPackage + "/" + allPackage);
            }

            @Override
            public void onTemptureDataListDataChange(List<TemptureData> list) {
                List<String> temps = new ArrayList<>();
                for (TemptureData data : list) {
                    temps.add(data.getTempture() + "@" + data.getmTime().getDateAndClockForDb().substring(11));
                }
                got.add(temps.toString());
            }

            @Override
            public void onReadOriginComplete() {
                got.add("complete");
            }
        }));
        reader.startRead(manager.client, MAC, writes::add, new ReadOriginSetting(0, 1, false, 2));
        idle();

        assertEquals(Arrays.asList("88010001" + zeros(16), "88010101" + zeros(16)), writes());
        // 50.0 is out of the 12-48 range and 12-31 23:59 lies ahead: both dropped
        assertEquals(Arrays.asList("day 0 1/3", "day 0 2/3", "day 0 3/3", "[36.4@00:00]", "day 1 0/0", "[]", "complete"), got);
    }

    static String zeros(int bytes) {
        return "00".repeat(bytes);
    }
}
