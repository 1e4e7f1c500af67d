/*
 * Drives the record-reading and sport-mode handlers end to end under Robolectric. Each test gives
 * connect a script of "reply <request prefix> -> <frames>" lines, routes frames with one header
 * byte to one handler's parse method, then issues the request. Listener callbacks append to the
 * shared got list, handler write callbacks append their codes to the writes field, and the static
 * writes() recovers the hex actually sent from the Watch event log. Every request must be followed
 * by idle(), because the assertions depend on work queued on the main looper having run.
 * WatchSettingsTest reuses connect, idle, writes and MAC.
 */
package com.evmero.protocol;

import android.app.Application;
import android.content.Context;

import app.device.DrinkHandler;
import app.device.SportModeProtocol;
import app.device.SportOriginReader;
import app.device.TemperatureOriginReader;

import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.inuker.bluetooth.library.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Record and measurement handlers: request to the watch stand-in, its frames routed by header byte to the handler's reply entry. */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordsTest {
    /**
     * Put into the device line that connect prepends, and statically imported by
     * WatchSettingsTest, so both classes talk to the same scripted device.
     */
    static final String MAC = "D4:6E:0E:21:5A:01";
    /**
     * Callback output in arrival order. readGpsDay returns this very list rather than a copy, so a
     * test that reads twice must clear it between calls.
     */
    final List<String> got = new ArrayList<>();
    /**
     * Result codes handed to the handlers' write callbacks; unlike writes(), this holds no frame
     * bytes.
     */
    final List<Integer> writes = new ArrayList<>();

    /** Connects the manager to a watch answering from these script lines. */
    static VPOperateManager connect(String... script) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and add(0,
        // ...) on it would throw UnsupportedOperationException.
        List<String> lines = new ArrayList<>(Arrays.asList(script));
        // The device line is inserted ahead of the caller's reply lines, so every script starts
        // with it; "-60" and "W" are passed as they stand.
        lines.add(0, "device " + MAC + " -60 W");
        Watch.load(lines);
        // The same instance is re-initialised and reconnected on every call. Both connect
        // callbacks ignore their arguments, so a failed connection only shows up later as missing
        // writes or replies.
        VPOperateManager manager = VPOperateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.connectDevice(MAC, (code, profile, oad) -> { }, code -> { });
        // Lets the connection finish before the caller's handler sends its first request.
        idle();
        return manager;
    }

    static void idle() {
        // Robolectric's main looper does not run posted work by itself; this runs everything due,
        // so replies are parsed and listeners called before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Keeps the text after the last space of each "write " event, in order. That text is the frame
     * in hex, for example "C700" followed by 36 zeros for the drink request.
     */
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
        // Four frames answer the C7 00 request. Going by the expected strings, a record is month,
        // day, hour and minute (01 0A 14 1E gives 01-10-20:30), two further bytes, the wake-up
        // month, day, hour and minute, then level (02) and allergy flag (01 gives true). The frame
        // with FF FF yields only onReadDrinkComplete.
        VPOperateManager manager = connect("reply C7 00 -> "
                + "C7 01 01 02 01 0A 14 1E 00 00 01 0B 07 00 02 01 00 00 00 00; "
                + "C7 01 02 02 02 03 16 05 00 00 02 04 06 1E 01 00 00 00 00 00; "
                + "C7 01 02 02 0D 20 00 00 00 00 00 00 00 00 00 00 00 00 00 00; "
                + "C7 01 FF FF 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
        DrinkHandler handler = new DrinkHandler();
        manager.route(0xC7, frame -> handler.handleData(frame, new IDrinkDataListener() {
            @Override
            public void onDrinkDataChange(byte isCmd, DrinkData data) {
                // substring(5) drops the first five characters of the db-format date, so the year
                // the handler supplies has no effect on the assertion.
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

        // The read request is C7 00 padded with 18 zero bytes to a 20-byte frame.
        assertEquals("C700" + zeros(18), writes().get(0));
        // the third record (month 13) is no date and is not reported
        assertEquals(Arrays.asList("1 01-10-20:30 01-11-07:00 2 true", "1 02-03-22:05 02-04-06:30 1 false", "complete"), got);
        // A single write with code 0: the four reply frames trigger no further writes.
        assertEquals(Arrays.asList(0), writes);
    }

    @Test
    public void drinkReadWithNoDataCompletesWithoutRecords() {
        // A lone frame whose second byte is 00, where record frames carry 01, produces completion
        // and no record.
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
            // The short-frame test shows this printing "null null 0" when the frame carried no
            // status.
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
        // HIKING goes out as 05 and is echoed in the status frames. The stop request is answered
        // with a D3 02 frame, which gives onSportStopped. The CRC reply holds little-endian
        // shorts: 34 12 is 0x1234 = 4660 and 78 56 is 0x5678 = 22136.
        VPOperateManager manager = connect(
                "reply D5 01 05 -> D5 01 01 00 05 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "reply D5 00 -> D5 02 01 02 05 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "reply D5 02 -> D3 02",
                "reply D3 01 -> D3 01 00 34 12 78 56");
        Context app = RuntimeEnvironment.getApplication();
        // The sport_model_day value of 2 is stored before the read, and the D3 01 reply carries
        // exactly two CRCs; commit() writes it synchronously, so the value is stored before the
        // handler runs.
        app.getSharedPreferences("vp_sdk", Context.MODE_PRIVATE).edit().putInt("sport_model_day", 2).commit();
        SportModeProtocol handler = new SportModeProtocol();
        handler.setContext(app);
        SportListener listener = new SportListener();
        manager.route(0xD5, frame -> handler.handleData(frame, listener));
        manager.route(0xD3, frame -> handler.handleData(frame, listener));

        handler.startSportMode(manager.client, MAC, writes::add, ESportType.HIKING);
        idle();
        handler.querySportMode(manager.client, MAC, writes::add);
        idle();
        handler.stopSportMode(manager.client, MAC, writes::add);
        idle();
        handler.readSportCrc(manager.client, MAC, writes::add);
        idle();

        // Every command is padded to 20 bytes. The query is D5 00 00, the stop is D5 02 00, and
        // the CRC read is D3 01.
        assertEquals(Arrays.asList("D50105" + zeros(17), "D50000" + zeros(17), "D50200" + zeros(17), "D301" + zeros(18)), writes());
        // D5 01 01 00 05 maps to OPEN_SUCCESS, DEVICE_FREE and type 5. D5 02 01 02 05 maps to
        // READ_SUCCESS, DEVICE_BUSY and type 5.
        assertEquals(Arrays.asList("OPEN_SUCCESS DEVICE_FREE 5", "READ_SUCCESS DEVICE_BUSY 5", "stopped", "crc [4660, 22136]"), got);
    }

    @Test
    public void sportModeCrcReadFailsAndShortStateFrameIsEmpty() {
        // The bare D3 00 reply yields onReadFail. The three-byte D5 02 01 state frame still
        // notifies, but with null statuses and type 0.
        VPOperateManager manager = connect("reply D3 01 -> D3 00", "reply D5 00 -> D5 02 01");
        SportModeProtocol handler = new SportModeProtocol();
        handler.setContext(RuntimeEnvironment.getApplication());
        SportListener listener = new SportListener();
        manager.route(0xD5, frame -> handler.handleData(frame, listener));
        manager.route(0xD3, frame -> handler.handleData(frame, listener));
        // Both requests are sent before a single idle(), so the callbacks arrive in request order.
        handler.readSportCrc(manager.client, MAC, writes::add);
        handler.querySportMode(manager.client, MAC, writes::add);
        idle();
        assertEquals(Arrays.asList("crc failed", "null null 0"), got);
    }

    /**
     * Builds one 20-byte 0x88 frame holding day index, package total, current package, month, day
     * of month, hour, minute and a temperature in tenths. The tenths are stored low byte first, so
     * 364 becomes 6C 01 and reads back as 36.4.
     */
    static String temperatureFrame(int day, int total, int current, int month, int dayOfMonth, int hour, int minute, int tenths) {
        return String.format("88 01 %02X %02X 00 %02X 00 %02X %02X %02X %02X %02X %02X 68 01 00 00 00 00 00",
                day, total, current, month, dayOfMonth, hour, minute, tenths & 0xFF, tenths >> 8);
    }

    @Test
    public void temperatureHistoryDayByDay() {
        // today's day 0: two records, the second a time still ahead (dropped); day 1: an empty day
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The first record uses today's date at 00:00, so it is not in the future and is kept.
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
                // Called once per frame with that frame's place in the day, giving 1/3, 2/3 and
                // 3/3 for day 0.
                got.add("day " + day + " " + currentPackage + "/" + allPackage);
            }

            @Override
            public void onTemptureDataListDataChange(List<TemptureData> list) {
                List<String> temps = new ArrayList<>();
                for (TemptureData data : list) {
                    // substring(11) keeps only the clock part, so the assertion does not depend on
                    // today's date.
                    temps.add(data.getTempture() + "@" + data.getmTime().getDateAndClockForDb().substring(11));
                }
                got.add(temps.toString());
            }

            @Override
            public void onReadOriginComplete() {
                got.add("complete");
            }
        }));
        // The writes show two requests, for day 0 and then day 1, before completion is reported.
        reader.startRead(manager.client, MAC, writes::add, new ReadOriginSetting(0, 1, false, 2));
        idle();

        // The two requests differ only in the day byte, 00 and then 01.
        assertEquals(Arrays.asList("88010001" + zeros(16), "88010101" + zeros(16)), writes());
        // 50.0 is out of the 12-48 range and 12-31 23:59 lies ahead: both dropped
        assertEquals(Arrays.asList("day 0 1/3", "day 0 2/3", "day 0 3/3", "[36.4@00:00]", "day 1 0/0", "[]", "complete"), got);
    }

    /**
     * Records each head, each item list and completion into got through toString, so the
     * assertions also pin down the toString formats.
     */
    class SportOriginListener implements ISportModelOriginListener {
        @Override
        public void onReadOriginProgress(float progress) {
        }

        @Override
        public void onHeadChangeListListener(SportModelOriginHeadData head) {
            got.add(head.toString());
        }

        @Override
        public void onItemChangeListListener(List<SportModelOriginItemData> items) {
            got.add(items.toString());
        }

        @Override
        public void onGPSWatchSportModeHeadChange(SportModelGPSWatchOriginHeadData head) {
            got.add(head.toString());
        }

        @Override
        public void onReadOriginComplete() {
            got.add("complete");
        }
    }

    @Test
    public void sportRecordsDayByDayHeadAndMinutes() {
        // A 42-byte head is split into three 14-byte slices, each behind a prefix D4 nn 00 04 00
        // 00 that holds package nn of 4. Within it, E8 03 00 00 reads as sportCount 1000, D2 04 00
        // 00 reads as 1234 and prints as distance 1.234, and 34 12 gives crc 4660.
        String head = "00 E8 07 05 0A 08 00 00 E8 07 05 0A 08 1E 00 E8 03 00 00 D2 04 00 00 88 13 00 00 78 "
                + "00 00 00 50 00 05 3C 00 34 12 07 00 00 00";
        String[] bytes = head.split(" ");
        VPOperateManager manager = connect(
                "reply D4 00 -> D4 01 00 04 00 00 " + String.join(" ", Arrays.copyOfRange(bytes, 0, 14))
                        + "; D4 02 00 04 00 00 " + String.join(" ", Arrays.copyOfRange(bytes, 14, 28))
                        + "; D4 03 00 04 00 00 " + String.join(" ", Arrays.copyOfRange(bytes, 28, 42))
                        + "; D4 04 00 04 00 00 4B 0A 00 14 00 3C 00 64 00 09 00 00 00 00",
                "reply D4 01 -> D4 01 00 01 00 00");
        Context app = RuntimeEnvironment.getApplication();
        // With two days stored, the reader goes on to request day 1 (D4 01) after finishing day 0.
        app.getSharedPreferences("vp_sdk", Context.MODE_PRIVATE).edit().putInt("sport_model_day", 2).commit();
        SportOriginReader reader = new SportOriginReader();
        reader.setContext(app);
        SportOriginListener listener = new SportOriginListener();
        manager.route(0xD4, frame -> reader.handleData(frame, listener));
        reader.startFullRead(manager.client, MAC, writes::add);
        idle();

        assertEquals(Arrays.asList("D400" + zeros(18), "D401" + zeros(18)), writes());
        assertEquals(Arrays.asList("SportModelOriginHeadData{date=2024-05-10, start=2024-05-10 08:00:00, stop=2024-05-10 08:30:00, "
                        + "sportCount=1000, sportTime=1800, cadence=120, distance=1.234, strength=5.0, kcal=80, type=5, pauseTime=60, "
                        + "crc=4660, pace=1410, value1=0, value2=0, crc1=7, averRate=75, oxsporttimes=60}",
                "[SportModelOriginItemData{date=2024-05-10, 1/1, rate=75, values=20,10,100,60, crc=9, headCrc=4660}]",
                "complete"), got);
    }

    /** Reads a GPS watch's day: a header tagged with this marker, one 27-byte item, then zeros up to size bytes. */
    List<String> readGpsDay(int size, int marker) {
        java.nio.ByteBuffer payload = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Start and stop are 1800 seconds apart, and the separate duration of 1700 is what appears
        // as duration=1700.
        payload.put((byte) marker).put((byte) 69).put(new byte[2]).putInt(1715328000).putInt(1715329800).putInt(1700);
        payload.put(new byte[2]).putInt(1000).putInt(1234).putInt(80).putInt(5000);
        payload.put((byte) 150).put((byte) 100).put((byte) 60);
        payload.putShort((short) 600).putShort((short) 500).putShort((short) 400);
        payload.putShort((short) 12).putShort((short) 10).putShort((short) 8);
        payload.putShort((short) 130).putShort((short) 120).putShort((short) 110);
        payload.put(new byte[2]).putShort((short) 1).put((byte) 2).putShort((short) 3).put(new byte[2]);
        payload.putShort((short) 4).put(new byte[2]).putShort((short) 5).put((byte) 1);
        // one item of 27 bytes: type, kcal, distance, duration, step, crc, then one GPS point (moving, strong)
        payload.put((byte) 0xA2).putShort((short) 27);
        payload.put(new byte[]{0, 0, 5, 0, 0}).putShort((short) 3).putShort((short) 50).putShort((short) 60).putShort((short) 70);
        // 2 << 2 | 2 = 0x0A, which packs 2 into bits 2 and 3 and 2 into bits 0 and 1; both come
        // back as signal=[2] and state=[2]. The two ints are divided by a million, 116397128
        // becoming lng 116.397128.
        payload.put(new byte[]{0, 0, 9, 0, 0}).put((byte) (2 << 2 | 2)).putInt(116397128).putInt(39916527);
        StringBuilder frames = new StringBuilder();
        // Ceiling division: (101 + 14) / 15 = 7 frames.
        int count = (size + 14) / 15;
        for (int i = 0; i < count; i++) {
            frames.append(i == 0 ? "" : "; ").append(String.format("D4 %02X 00 %02X 00 ", i + 1, count));
            for (int j = i * 15; j < Math.min(size, i * 15 + 15); j++) {
                frames.append(String.format("%02X", payload.array()[j]));
            }
        }
        VPOperateManager manager = connect("reply D4 00 -> " + frames);
        Context app = RuntimeEnvironment.getApplication();
        // the function table of a GPS watch (sport model type 4) keeping one day of sport records, as the A7 pages save it
        FunctionDeviceSupportData table = new FunctionDeviceSupportData();
        table.setSportmodelday(1);
        table.setSportModelType(4);
        // The saved table marks sport model type 4 and one stored day, so only the D4 00 request
        // is scripted.
        VpSpSaveUtil.getVpSpVariInstance(app).saveDeviceFunctionA7(table);
        VPOperateManager.mContext = app;
        SportOriginReader reader = new SportOriginReader();
        reader.setContext(app);
        // A fresh listener for each read, but it still appends to this test's got.
        manager.route(0xD4, frame -> reader.handleData(frame, new SportOriginListener()));
        reader.startFullRead(manager.client, MAC, writes::add);
        idle();
        return got;
    }

    static List<String> gpsDayRecord() {
        // The expected start and stop go through the same TimeData conversion as the reader's
        // output, so the comparison holds in any time zone.
        String start = TimeData.getTimeBeanByTimestampSecond(1715328000).toString();
        String stop = TimeData.getTimeBeanByTimestampSecond(1715329800).toString();
        return Arrays.asList("SportModelGPSWatchOriginHeadData{start=" + start + ", stop=" + stop + ", values=1000,1234,80,5000, "
                        + "startType=1, ex=2, endCause=3, gpsMapSensor=4, grpSensor=5, hasGps=true, averRate=0, oxSportDuration=60, "
                        + "heartRate=150/100/60, pace=600/500/400, speed=12/10/8, cadence=130/120/110, dataType=1, sportType=4, duration=1700}",
                "[SportModelOriginItemData{date=" + start.substring(0, 10) + ", 1/1, rate=5, values=3,70,50,60, crc=9, headCrc=0, "
                        + "lat=[39.916527], lng=[116.397128], signal=[2], state=[2], model=4}]",
                "complete");
    }

    @Test
    public void gpsWatchSportRecordFromTaggedPayload() {
        // With 105 bytes, the item is followed by four zero bytes.
        assertEquals(gpsDayRecord(), readGpsDay(105, 0xA1));
    }

    @Test
    public void gpsItemEndingThePayloadIsReadInACommaDecimalLocaleAndADayWithoutHeaderEndsTheRead() {
        Locale saved = Locale.getDefault();
        // Locale.GERMANY formats decimals with a comma, yet lat/lng must still print 39.916527
        // with a dot; the finally block restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(gpsDayRecord(), readGpsDay(101, 0xA1));
        } finally {
            Locale.setDefault(saved);
        }
        got.clear();
        // With marker 0 in place of 0xA1, the day yields no head or items and the read ends with
        // completion alone.
        assertEquals(Arrays.asList("complete"), readGpsDay(101, 0));
    }

    static String zeros(int bytes) {
        // Two hex characters per byte; "C700" + zeros(18) makes 40 characters, a 20-byte frame.
        return "00".repeat(bytes);
    }
}
