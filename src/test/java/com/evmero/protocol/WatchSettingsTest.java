/*
 * Exercises the handlers that set and read the watch's switches and reminders, reusing the
 * connection, looper and write-log helpers of WatchRecordsTest. Each test scripts the replies,
 * routes frames with one header byte to one handler, and sends the set or read. It then checks the
 * hex written, the codes the handler reports into codes, and what the listener appended to got.
 * Many scripts deliberately add a truncated or foreign frame after a full one, so the tests also
 * pin down whether each handler drops such a frame or reports it with default values.
 */
package com.evmero.protocol;

import app.device.AllSetHandler;
import app.device.BpFunctionHandler;
import app.device.CheckWearHandler;
import app.device.DebugStatusReceiver;
import app.device.HealthRemindHandler;
import app.device.LongSeatProtocol;
import app.device.LowPowerHandler;
import app.device.NightTurnWristHandler;
import app.device.ScreenLightHandler;
import app.device.TemperatureDetectHandler;

import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evmero.protocol.WatchRecordsTest.MAC;
import static com.evmero.protocol.WatchRecordsTest.connect;
import static com.evmero.protocol.WatchRecordsTest.idle;
import static com.evmero.protocol.WatchRecordsTest.writes;
import static org.junit.Assert.assertEquals;

/** Setting and reading the watch's switches and reminders: request to the watch stand-in, reply routed by header byte. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    final List<String> got = new ArrayList<>();
    /**
     * Write result codes in call order; 0 for a sent frame and -1 where a handler refused to send.
     */
    final List<Integer> codes = new ArrayList<>();

    /**
     * Strips spaces and right-pads with '0' to 40 characters (20 bytes), so "C4 00 01" becomes
     * "C40001" plus 34 zeros. Longer input is returned unpadded.
     */
    static String frame(String hex) {
        StringBuilder text = new StringBuilder(hex.replace(" ", ""));
        while (text.length() < 40) {
            text.append('0');
        }
        return text.toString();
    }

    @Test
    public void debugStatusFromTheWatch() {
        // Fed directly with byte arrays; no connection or looper is involved.
        DebugStatusReceiver receiver = new DebugStatusReceiver();
        receiver.handleData(bytes(frame("F2 01 03")), (IF2DebugListener) (debug, cmd) -> got.add(debug + " " + cmd.cmd));
        // A three-byte frame gives no callback, so "short" never appears.
        receiver.handleData(new byte[]{(byte) 0xF2, 0x01, 0x03}, (IF2DebugListener) (debug, cmd) -> got.add("short"));
        assertEquals(Arrays.asList("true 3"), got);
    }

    static byte[] bytes(String hex) {
        // Reads each pair of hex characters as one byte, so an odd trailing character is ignored
        // and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void checkWearOpenAndShortFrame() {
        // The full frame maps to OPEN_SUCCESS, while the two-byte "C4 01" frame still notifies,
        // with UNKONW.
        VPOperateManager manager = connect("reply C4 00 01 -> " + frame("C4 01 01") + "; C4 01");
        CheckWearHandler handler = new CheckWearHandler();
        manager.route(0xC4, frame -> handler.handleData(frame, (ICheckWearDataListener) data -> got.add(String.valueOf(data.getCheckWearState()))));
        handler.setCheckWear(manager.client, MAC, codes::add, new CheckWearSetting(true));
        idle();
        assertEquals(frame("C4 00 01"), writes().get(0));
        assertEquals(Arrays.asList("OPEN_SUCCESS", "UNKONW"), got);
    }

    @Test
    public void temperatureDetectStart() {
        // 64 gives health 100, 6C 01 gives 0x016C = 364 (36.4), and 70 01 gives 368 (36.8).
        VPOperateManager manager = connect("reply 87 01 01 -> " + frame("87 01 01 00 64 6C 01 70 01"));
        TemperatureDetectHandler handler = new TemperatureDetectHandler();
        manager.route(0x87, frame -> handler.handleData(frame, (ITemptureDetectDataListener) data -> got.add(data.toString())));
        handler.startTemperatureDetect(manager.client, MAC, codes::add);
        idle();
        assertEquals(frame("87 01 01"), writes().get(0));
        assertEquals(Arrays.asList("TemptureDetectData{order=1, status=0, health=100, tempOne=36.4, tempTwo=36.8}"), got);
    }

    @Test
    public void bpFunctionReadAndForeignSignature() {
        // The request carries 55 01 73 40. The reply echoing 73 maps to supported and open; the
        // same frame with 00 there maps to "false false".
        VPOperateManager manager = connect("reply 92 03 -> " + frame("92 01 55 01 73 40 01") + "; " + frame("92 01 55 01 00 40 01"));
        BpFunctionHandler handler = new BpFunctionHandler();
        manager.route(0x92, frame -> handler.handleData(frame, (IBPFunctionListener) data -> got.add(data.isSupport() + " " + data.isOpen())));
        handler.readBpFunction(manager.client, MAC, codes::add);
        idle();
        assertEquals(frame("92 03 55 01 73 40"), writes().get(0));
        assertEquals(Arrays.asList("true true", "false false"), got);
    }

    @Test
    public void screenLightSetThenRead() {
        // The set is sent first with 15 as 0F, then the read. Only the full reply's 05 0A 0F 14
        // becomes time1 to time4, while the three-byte frame is dropped.
        VPOperateManager manager = connect("reply B4 02 -> " + frame("B4 01 02 05 0A 0F 14") + "; B4 01 02");
        ScreenLightHandler handler = new ScreenLightHandler();
        manager.route(0xB4, frame -> handler.handleData(frame, (IScreenLightTimeListener) data -> got.add(data.toString())));
        handler.setScreenLightTime(manager.client, MAC, codes::add, 15);
        handler.readScreenLightTime(manager.client, MAC, codes::add);
        idle();
        assertEquals(Arrays.asList(frame("B4 01 0F"), frame("B4 02")), writes());
        // the short frame is dropped
        assertEquals(Arrays.asList("ScreenLightTimeData{status=READ_SUCCESS, time1=5, time2=10, time3=15, time4=20}"), got);
    }

    @Test
    public void lowPowerWriteReadAndUnknownOperation() {
        VPOperateManager manager = connect("reply 03 02 02 -> 03 02 02 01 00 01 01 05 03 00");
        LowPowerHandler handler = new LowPowerHandler();
        manager.route(0x03, frame -> handler.handleData(frame, (ILowPowerListener) data -> got.add(data.toString())));
        // 300 is 0x12C and only the low byte 2C is written.
        handler.settingLowPower(manager.client, MAC, codes::add, new LowPowerSetting(1, 1, 0, 1, 300, 5, 3));
        handler.settingLowPower(manager.client, MAC, codes::add, new LowPowerSetting(2, 0, 0, 0, 0, 0, 0));
        handler.settingLowPower(manager.client, MAC, codes::add, new LowPowerSetting(3, 0, 0, 0, 0, 0, 0));
        idle();
        // 300 goes out as its low byte; operation 3 sends nothing and the write fails
        assertEquals(Arrays.asList(frame("03 02 01 01 00 01 2C 05 03"), frame("03 02 02")), writes());
        assertEquals(Arrays.asList(0, 0, -1), codes);
        // The unpadded 10-byte reply is parsed in full; the 02 in its third byte shows as
        // cmdType=2.
        assertEquals(Arrays.asList("LowPowerData{resultState=1, cmdType=2, notify=0, turnWrist=1, normalLight=1, shockDelay=5, shockTime=3, autoClose=0}"), got);
    }

    @Test
    public void longSeatSetReadUnsupportedAndShort() {
        // Three reply frames: a full one, one with status byte 10 that maps to UNSUPPORT, and the
        // three-byte "E1 01 08" that maps to UNKONW with every field left at default.
        VPOperateManager manager = connect("reply E1 00 -> E1 01 08 00 16 00 3C 01 02; E1 10 00 00 00 00 00 00 00; E1 01 08");
        LongSeatProtocol handler = new LongSeatProtocol();
        manager.route(0xE1, frame -> handler.handleData(frame, (ILongSeatDataListener) data -> got.add(data.getStatus() + " " + data.isOpen() + " "
                + data.getStartHour() + ":" + data.getStartMinute() + "-" + data.getEndHour() + ":" + data.getEndMinute() + " " + data.getThreshold())));
        // This set is written unpadded as 7 bytes: 08 00 16 00 is 8:00 to 22:00, 3C is 60, and 01
        // is on.
        handler.setLongSeat(manager.client, MAC, codes::add, new LongSeatSetting(8, 0, 22, 0, 60, true));
        handler.readLongSeat(manager.client, MAC, codes::add);
        idle();
        // The read is padded to 20 bytes and ends in 02.
        assertEquals(Arrays.asList("E1080016003C01", frame("E1 00 00 00 00 00 00 02")), writes());
        assertEquals(Arrays.asList("READ_SUCCESS true 8:0-22:0 60", "UNSUPPORT false 0:0-0:0 0", "UNKONW false 0:0-0:0 0"), got);
    }

    @Test
    public void allSetReadPostsTheFunctionStatus() {
        VPOperateManager manager = connect("reply B3 00 01 -> " + frame("B3 01 00 01 16 08 00 00 01"));
        // Besides the data callback, the manager's function-status listener receives the night
        // SpO2 setting as BloodOxygenAutoDetect with SUPPORT_OPEN; this entry is expected after
        // the AllSetData entry.
        manager.setDeviceFunctionStatusChangeListener((function, status) -> got.add(function + " " + status));
        AllSetHandler handler = new AllSetHandler();
        manager.route(0xB3, frame -> handler.handleData(frame, (IAllSetDataListener) data -> got.add(data.toString())));
        // Written as B3 00 01 16 00 08 00 01: open 1, start 22:00 (0x16), end 8:00, and the
        // trailing 1.
        handler.sendAllSetSetting(manager.client, MAC, codes::add, new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 1, 22, 0, 8, 0, 1));
        idle();
        assertEquals(frame("B3 00 01 16 00 08 00 01"), writes().get(0));
        assertEquals(Arrays.asList("AllSetData{type=SPO2H_NIGHT_AUTO_DETECT, start=22, end=8, bigTime=0, inTime=0, isOpen=1, status=READ_SUCCESS, isValid=1}",
                "BloodOxygenAutoDetect SUPPORT_OPEN"), got);
    }

    static String night(NightTurnWristeData data) {
        return data.getOprateStauts() + " " + data.isSupportCustomSettingTime() + " " + data.isNightTureWirsteStatusOpen() + " "
                + data.getStartTime().getHour() + ":" + data.getStartTime().getMinute() + "-" + data.getEndTime().getHour() + ":"
                + data.getEndTime().getMinute() + " " + data.getLevel() + "/" + data.getDefaultLevel();
    }

    @Test
    public void nightTurnWristLongAndShortReplies() {
        // The first reply answers the seven-byte set. The three-byte "AA 01 01" answers the
        // switch-off.
        VPOperateManager manager = connect("reply AA 01 16 -> AA 01 00 16 00 08 00 01 05 03 00", "reply AA 00 -> AA 01 01");
        NightTurnWristHandler handler = new NightTurnWristHandler();
        manager.route(0xAA, frame -> handler.handleData(frame, (INightTurnWristeDataListener) data -> got.add(night(data))));
        // Written unpadded as AA 01 16 00 08 00 05: start 22:00, end 8:00, level 5.
        handler.setNightTurnWrist(manager.client, MAC, codes::add, new NightTurnWristSetting(true, new TimeData(22, 0), new TimeData(8, 0), 5));
        handler.switchNightTurnWrist(manager.client, MAC, codes::add, false);
        idle();
        assertEquals(Arrays.asList("AA011600080005", frame("AA 00")), writes());
        // The three-byte reply still yields SUCCESS, with open false, times 8:0-22:0 and levels
        // 0/0, none of which appear in its bytes.
        assertEquals(Arrays.asList("SUCCESS true true 22:0-8:0 5/3", "SUCCESS false true 8:0-22:0 0/0"), got);
    }

    @Test
    public void healthRemindSetReadAndUnsupported() {
        // E7 01 00 02 is reported as a failed set for DRINK_WATER. The first read frame yields the
        // record and then completion, and the bare E7 00 frame yields functionNotSupport.
        VPOperateManager manager = connect("reply E7 01 -> E7 01 01 01 08 00 16 00 3C 01; E7 01 00 02",
                "reply E7 02 -> E7 02 01 01 08 00 16 00 3C 01 03 03; E7 00");
        HealthRemindHandler handler = new HealthRemindHandler();
        IHealthRemindListener listener = new IHealthRemindListener() {
            public void functionNotSupport() { got.add("not supported"); }
            public void onHealthRemindSettingFailed(HealthRemindType type) { got.add("set failed " + type); }
            public void onHealthRemindSettingSuccess(HealthRemind remind) { got.add("set " + remind.getRemindType() + " " + remind.getInterval() + " " + remind.getStatus()); }
            public void onHealthRemindReadFailed() { got.add("read failed"); }
            public void onHealthRemindRead(HealthRemind remind) { got.add("read " + remind.getStartTime().getHour() + "-" + remind.getEndTime().getHour()); }
            public void onHealthRemindReadingComplete() { got.add("complete"); }
            public void onHealthRemindReportFailed() { got.add("report failed"); }
            public void onHealthRemindReport(HealthRemind remind) { got.add("report"); }
        };
        manager.route(0xE7, frame -> handler.parseResponse(frame, listener));
        // Encoded as E7 01 01 08 00 16 00 3C 01: type byte 01, 8:00 to 22:00, interval 60, and on.
        handler.setHealthRemind(new HealthRemind(HealthRemindType.SEDENTARY, new TimeData(8, 0), new TimeData(22, 0), 60, true), manager.client, MAC, codes::add);
        handler.readHealthRemind(HealthRemindType.SEDENTARY, manager.client, MAC, codes::add);
        idle();
        assertEquals(Arrays.asList(frame("E7 01 01 08 00 16 00 3C 01"), frame("E7 02 01")), writes());
        assertEquals(Arrays.asList("set SEDENTARY 60 true", "set failed DRINK_WATER", "read 8-22", "complete", "not supported"), got);
    }
}
