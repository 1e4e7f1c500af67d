/*
 * Feeds hand-built ECG frames to the auto-report and diagnosis handlers and checks the lines their
 * listeners log. The auto-report test calls the handler directly. The diagnosis tests route 0x93
 * and 0x81 frames from the scripted connection, so starting a session brings back info, state,
 * ADC, five result fragments and an end frame in one reply. The local bytes() helper turns spaced
 * hex into the byte arrays the handlers take.
 */
package com.evmero.protocol;

import app.device.EcgAutoReportHandler;
import app.device.EcgDiagnosisHandler;

import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.TcmDiagnosis;
import com.evmero.protocol.model.datas.TcmDiagnosisDetectState;
import com.evmero.protocol.model.datas.TimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evmero.protocol.WatchRecordsTest.MAC;
import static com.evmero.protocol.WatchRecordsTest.connect;
import static com.evmero.protocol.WatchRecordsTest.idle;
import static com.evmero.protocol.WatchRecordsTest.writes;
import static com.evmero.protocol.WatchRecordsTest.zeros;
import static org.junit.Assert.assertEquals;

/** The ECG handlers: auto-measure reports and live samples, and the TCM diagnosis session. */
@RunWith(RobolectricTestRunner.class)
public class WatchEcgHandlersTest {
    /**
     * Callback log; each listener call adds one line.
     */
    final List<String> got = new ArrayList<>();

    @Test
    public void autoReportAndLiveSamples() {
        EcgAutoReportHandler handler = new EcgAutoReportHandler();
        handler.setEcgListener(new IECGAutoReportListener() {
            @Override
            public void onECGDataReport(int[] ecgData) {
                got.add(Arrays.toString(ecgData));
            }

            @Override
            public void onECGAutoReport(int type, TimeData time) {
                got.add(type + " " + time);
            }
        });
        // This 20-byte report logs type 1 with time 18 05 0A 08 1E, traced as year 24, month 5,
        // day 10, 08:30. The eight-byte copy that follows logs nothing.
        handler.handler(bytes("93 08 01 18 05 0A 08 1E 00" + " 00".repeat(11)));
        handler.handler(bytes("93 08 01 18 05 0A 08 1E"));
        // samples: 16, -1 (sign bits 111), saturated (flag 001), 020202 and FFFFFF (no value), then the 5-byte trailer
        handler.dispatchEcgPacket(bytes("88 00 00 10 FF FF FF 02 02 02 20 00 00 FF FF F0 00 00 00 00"));
        // A packet starting with 0x81 logs no samples here, so only one sample line appears.
        handler.dispatchEcgPacket(bytes("81 00 00 10 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));

        assertEquals(Arrays.asList("1 0024-05-10 08:30:00", "[16, 2147483647, 2147483647, 2097152, -16]"), got);
    }

    @Test
    public void tcmDiagnosisSessionWithResult() {
        // 70 bytes: 20 leading bytes, 48 zeros and a two-byte tail, which is exactly five
        // fragments of 14.
        String result = "00 01 02 03 04 05 06 07 08 48 10 32 34 01 05 06 07 08 09 0A" + " 00".repeat(48) + " 6D 01";
        String[] bytes = result.split(" ");
        StringBuilder fragments = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Each fragment is 93 08 00 05, its index 1–5 and the total 05, followed by 14 result
            // bytes.
            fragments.append(String.format("; 93 08 00 05 %02X 05 ", i + 1)).append(String.join(" ", Arrays.copyOfRange(bytes, i * 14, i * 14 + 14)));
        }
        // The info frame's F4 01 and 00 02, read low byte first, become drawFrequency 500 and wave
        // 512.
        VPOperateManager manager = connect("reply 93 08 01 01 -> 93 08 01 00 F4 01 00 02" + " 00".repeat(12)
                + "; 93 08 48 01 00 00 01 1E 01 02 03 04 05 06 32 00 5A 6D 01 02"
                + "; 81 00 00 10 0F FF FF 08 08 08 00 00 01 80 00 00 01 02 00 01" + fragments
                + "; 93 08 00 04" + " 00".repeat(16));
        EcgDiagnosisHandler handler = new EcgDiagnosisHandler();
        handler.setContext(RuntimeEnvironment.getApplication());
        manager.route(0x93, handler::handleTcmData);
        manager.route(0x81, handler::handleAdcData);
        handler.startTcmDiagnosisDetect(manager.client, MAC, code -> { }, 1, new Listener());
        idle();

        // The type 1 passed to startTcmDiagnosisDetect becomes the fourth byte of the start frame.
        assertEquals(Arrays.asList("9308010" + "1" + zeros(16)), writes());
        assertEquals("EcgDetectInfo{drawFrequency=500, wave=512, frequency=0}", got.get(0));
        assertEquals("TcmDiagnosisDetectState{vol=8, hr=72, state=1, deviceStatus=FREE, time=0:1:30, ppg=[1, 2, 3, 4, 5, 6], "
                + "ecgProgress=50, patChannel=2, pwv=90, pat=36.5}", got.get(1));
        assertEquals("1 [16, -1, 1, 0] 2", got.get(2));
        assertEquals("true 500 [16, -1, 1, 0] [2, 2, 2, 2] 72 16 50 308 [1, 2, 3, 4, 5, 6, 7, 8] 36.5", got.get(3));
        // The end frame that follows a complete result adds no further callback.
        assertEquals(4, got.size());
    }

    @Test
    public void tcmDiagnosisStopAndFailedEnd() {
        VPOperateManager manager = connect("reply 93 08 02 02 -> 93 08 00 03" + " 00".repeat(16));
        EcgDiagnosisHandler handler = new EcgDiagnosisHandler();
        handler.setContext(RuntimeEnvironment.getApplication());
        manager.route(0x93, handler::handleTcmData);
        // An end frame with no result assembled logs a failed diagnosis with frequency 250 and
        // empty fields.
        handler.handleTcmData(bytes("93 08 00 04" + " 00".repeat(16)));
        handler.startTcmDiagnosisDetect(manager.client, MAC, code -> { }, 2, new Listener());
        // Stopping writes 93 08 02 02; its reply 93 08 00 03 logs nothing.
        handler.stopTcmDiagnosisDetect(manager.client, MAC, code -> { });
        idle();

        assertEquals(Arrays.asList("93080102" + zeros(16), "93080202" + zeros(16)), writes());
        assertEquals(Arrays.asList("false 250 [] [] 0 0 0 0 null 0.0"), got);
    }

    static byte[] bytes(String hex) {
        // trim() keeps a leading space from producing an empty first token; pairs must be
        // separated by exactly one space.
        String[] pairs = hex.trim().split(" ");
        byte[] out = new byte[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            // Values above 7F wrap to negative bytes; for example, F4 becomes -12.
            out[i] = (byte) Integer.parseInt(pairs[i], 16);
        }
        return out;
    }

    /**
     * Logs each session callback as one line. The result line lists success, frequency, filter
     * signals, powers, heart rate, resp rate, hrv, QT time, diagnosis8 and pat in that order.
     */
    class Listener implements ITcmDiagnosisDetectListener {
        @Override
        public void onEcgADCChange(int flag, int[] raw, int adcFlag) {
            got.add(flag + " " + Arrays.toString(raw) + " " + adcFlag);
        }

        @Override
        public void onTcmDiagnosisDetectInfoChange(EcgDetectInfo info) {
            got.add(info.toString());
        }

        @Override
        public void onTcmDiagnosisDiagnosisChange(TcmDiagnosis d) {
            got.add(d.isSuccess() + " " + d.getFrequency() + " " + Arrays.toString(d.getFilterSignals()) + " " + Arrays.toString(d.getPowers())
                    + " " + d.getHeartRate() + " " + d.getRespRate() + " " + d.getHrv() + " " + d.getQtTime() + " "
                    + Arrays.toString(d.getDiagnosis8()) + " " + d.getPat());
        }

        @Override
        public void onTcmDiagnosisDetectStateChange(TcmDiagnosisDetectState state) {
            got.add(state.toString());
        }
    }
}
