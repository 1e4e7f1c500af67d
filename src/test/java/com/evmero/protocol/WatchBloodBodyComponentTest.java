/*
 * Lists the watch's replies to the 0x8A blood-composition and 0x93 body-composition commands and
 * routes each header to the protocol object under test. Each test checks both the frames written
 * and the listener events, in order. Every listener and callback appends a string to got, so one
 * list assertion covers ordering across calls. connect, idle, writes and zeros come from
 * WatchRecordsTest.
 */
package com.evmero.protocol;

import app.device.BloodComponentProtocol;
import app.device.BodyComponentDetector;
import app.device.BodyComponentReader;

import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.BodyComponent;
import com.evmero.protocol.model.enums.DetectState;
import com.evmero.protocol.model.enums.EBloodComponentDetectState;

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
import static com.evmero.protocol.WatchRecordsTest.zeros;
import static org.junit.Assert.assertEquals;

/** Blood- and body-composition measurements and records. */
@RunWith(RobolectricTestRunner.class)
public class WatchBloodBodyComponentTest {
    final List<String> got = new ArrayList<>();

    /**
     * Implements the detect listener and the read/set listener together, so one handler reports
     * all eight outcomes into got.
     */
    class BloodListener implements IBloodComponentDetectListener, IBloodComponentOptListener {
        @Override
        public void onDetecting(byte progress, BloodComponent bloodComponent) {
            got.add("detecting " + progress + " " + bloodComponent);
        }

        @Override
        public void onDetectComplete(BloodComponent bloodComponent) {
            got.add("complete");
        }

        @Override
        public void onDetectFailed(EBloodComponentDetectState state) {
            got.add("failed " + state);
        }

        @Override
        public void onDetectStop() {
            got.add("stop");
        }

        @Override
        public void onBloodCompositionReadSuccess(boolean open, BloodComponent bloodComponent) {
            got.add("read " + open + " " + bloodComponent);
        }

        @Override
        public void onBloodCompositionReadFailed() {
            got.add("read failed");
        }

        @Override
        public void onBloodCompositionSettingSuccess(boolean open, BloodComponent bloodComponent) {
            got.add("set " + open + " " + bloodComponent);
        }

        @Override
        public void onBloodCompositionSettingFailed() {
            got.add("set failed");
        }
    }

    @Test
    public void bloodComponentDetectReadAndSet() {
        // The start write is answered with two progress frames whose 0x32 and 0x64 appear as
        // progress 50 and 100. The expected list has complete after the second.
        VPOperateManager manager = connect(
                "reply 8A 01 01 01 -> 8A 01 01 00 32 2D 00 05 02 2C 01 78 00 82 00; 8A 01 01 00 64 2D 00 05 02 2C 01 78 00 82 00",
                "reply 8A 01 02 -> 8A 01 02",
                "reply 8A 02 02 -> 8A 02 02 01 01 2D 00 05 02 2C 01 78 00 82 00",
                "reply 8A 02 01 -> 8A 02 01 01 01 2D 00 05 02 2C 01 78 00 82 00");
        BloodComponentProtocol handler = new BloodComponentProtocol();
        BloodListener listener = new BloodListener();
        manager.route(0x8A, frame -> handler.handleData(frame, listener));
        // The boolean goes out as the fourth byte: true writes 8A 01 01 01, and false in the next
        // test writes 8A 01 01 00, which is the reply key there.
        handler.startBloodComponentDetect(manager.client, MAC, code -> { }, true);
        idle();
        handler.stopBloodComponentDetect(manager.client, MAC, code -> { });
        idle();
        handler.readBloodComponentSettings(manager.client, MAC, code -> { });
        idle();
        BloodComponent values = new BloodComponent();
        values.setUricAcid(4.56f);
        values.setTcho(5.178f);
        values.setTag(3f);
        values.setHdl(1.2f);
        values.setLdl(1.3f);
        handler.setBloodComponentCalibration(manager.client, MAC, code -> { }, true, values);
        idle();

        String bc = "BloodComponent{uricAcid=4.5, tcho=5.17, tag=3.0, hdl=1.2, ldl=1.3}";
        // Writes in call order: start, stop as 8A 01 02 00, read as 8A 02 02, then the set with
        // open flag 01 followed by the calibration bytes.
        assertEquals(Arrays.asList("8A010101" + zeros(16), "8A010200" + zeros(16), "8A0202" + zeros(17),
                "8A020101" + "2D0005022C01780082" + zeros(7)), writes());
        // Every event shows the same BloodComponent because all replies carry the same value
        // bytes. The reported values come from the reply, which is why bc shows 4.5 and 5.17
        // rather than the 4.56 and 5.178 passed to the set call.
        assertEquals(Arrays.asList("detecting 50 " + bc, "detecting 100 " + bc, "complete", "stop", "read true " + bc, "set true " + bc), got);
    }

    @Test
    public void bloodComponentFailures() {
        // One start write gets three status frames, and 03, 04 and 7F map to BUSY, WEAR_ERROR and
        // UNKNOWN in that order. A 00 status makes both read and set report failure.
        VPOperateManager manager = connect(
                "reply 8A 01 01 00 -> 8A 01 01 03; 8A 01 01 04; 8A 01 01 7F",
                "reply 8A 02 02 -> 8A 02 02 00",
                "reply 8A 02 01 -> 8A 02 01 00");
        BloodComponentProtocol handler = new BloodComponentProtocol();
        BloodListener listener = new BloodListener();
        manager.route(0x8A, frame -> handler.handleData(frame, listener));
        handler.startBloodComponentDetect(manager.client, MAC, code -> { }, false);
        handler.readBloodComponentSettings(manager.client, MAC, code -> { });
        // open false with a null BloodComponent still gets a reply and ends in set failed.
        handler.setBloodComponentCalibration(manager.client, MAC, code -> { }, false, null);
        // A single idle follows all three commands, and the events still come out in call order.
        idle();
        assertEquals(Arrays.asList("failed BUSY", "failed WEAR_ERROR", "failed UNKNOWN", "read failed", "set failed"), got);
    }

    /**
     * Fourteen 16-bit fields, low byte first, in FIELDS' order: C8 00 is fat 200, DC 05 is
     * calories 1500, and 8A 02 is idealWeight 650.
     */
    static final String VALUES = "C8 00 DC 05 26 02 1E 00 C2 01 08 00 AA 00 78 05 19 00 6E 00 37 00 F4 01 2C 01 8A 02";
    static final String FIELDS = "fat=200, calories=1500, water=550, bone=30, muscle=450, visFat=8, protein=170, metabo=1400, body=25, "
            + "obesity=110, moisture=55, lbm=500, smr=300, idealWeight=650}";

    /** The payload split into frames of the given size, each behind header + packet number + total (+ filler). */
    static String frames(String header, String filler, String payload, int size) {
        // Ceiling division into size-token chunks, with the last chunk padded by "00". "A0 01 " +
        // VALUES is 30 tokens, so size 15 gives two frames numbered 01 02 and 02 02.
        String[] bytes = payload.split(" ");
        int count = (bytes.length + size - 1) / size;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(i == 0 ? "" : "; ").append(header).append(String.format(" %02X %02X", i + 1, count)).append(filler);
            for (int j = i * size; j < i * size + size; j++) {
                out.append(' ').append(j < bytes.length ? bytes[j] : "00");
            }
        }
        return out.toString();
    }

    @Test
    public void bodyComponentRecordsByIdAndNewRecordReport() {
        // The id reply lists ids 01 00 and 02 00, and the reader then asks for each in turn, as
        // the writes 93 06 01 01 00 and 93 06 01 02 00 show. The 93 05 A1 after the second record
        // is what the report listener logs as new record.
        VPOperateManager manager = connect("reply 93 05 01 -> 93 05 01 01 02 01 00 02 00",
                "reply 93 06 01 01 00 -> " + frames("93 06 01", "", "A0 01 " + VALUES + " A1 07 18 05 0A 08 1E 00 3C", 15),
                "reply 93 06 01 02 00 -> " + frames("93 06 01", "", "A0 01 " + VALUES, 15) + "; 93 05 A1");
        BodyComponentReader reader = new BodyComponentReader();
        manager.route(0x93, reader::handler);
        reader.setReportListener(() -> got.add("new record"));
        reader.startReading(manager.client, MAC, code -> { }, list -> got.add(list.toString()));
        idle();

        assertEquals(Arrays.asList("930501" + zeros(17), "9306010100" + zeros(15), "9306010200" + zeros(15)), writes());
        // The first record's A1 block gives it a time and duration 60. The second has no A1 block,
        // so its time stays null and duration 0.
        assertEquals(Arrays.asList("[BodyComponent{id=1, idType=1, time=2024-05-10 08:30:00, duration=60, " + FIELDS
                + ", BodyComponent{id=2, idType=1, time=null, duration=0, " + FIELDS + "]", "new record"), got);
    }

    @Test
    public void bodyComponentWithNoRecordsAndIdsRead() {
        // An id reply with no ids ends reading with an empty list and no further writes.
        VPOperateManager manager = connect("reply 93 05 01 -> 93 05 01 01 00");
        BodyComponentReader reader = new BodyComponentReader();
        manager.route(0x93, reader::handler);
        reader.startReading(manager.client, MAC, code -> { }, list -> got.add(list.toString()));
        idle();
        reader.requestIds(manager.client, MAC, code -> { }, ids -> got.add("ids " + ids));
        idle();
        // No idle follows readData, so with an empty id list its callback must run immediately.
        reader.readData(manager.client, MAC, code -> { }, new ArrayList<>(), list -> got.add("read " + list));
        assertEquals(Arrays.asList("[]", "ids []", "read []"), got);
    }

    /**
     * Logs the detect events into got, with progress shown as packet/total.
     */
    class DetectListener implements IBodyComponentDetectListener {
        @Override
        public void onDetectSuccess(BodyComponent bodyComponent) {
            got.add(bodyComponent.toString());
        }

        @Override
        public void onDetecting(byte packet, byte total) {
            got.add("detecting " + packet + "/" + total);
        }

        @Override
        public void onDetectFailed(DetectState state) {
            got.add("failed " + state);
        }

        @Override
        public void onDetectStop() {
            got.add("stop");
        }
    }

    @Test
    public void bodyComponentLiveMeasurement() {
        // The start reply 93 04 01 01 01 03 is followed by three 14-token data frames built from
        // A0 02 plus VALUES. Only one progress event, 1/3, is expected before the result.
        VPOperateManager manager = connect(
                "reply 93 04 01 -> 93 04 01 01 01 03; " + frames("93 04 01 00", "", "A0 02 " + VALUES, 14),
                "reply 93 04 02 -> 93 04 02");
        BodyComponentDetector detector = new BodyComponentDetector();
        manager.route(0x93, detector::handler);
        detector.startDetect(manager.client, MAC, code -> { }, new DetectListener());
        idle();
        detector.stopDetect(manager.client, MAC, code -> { });
        idle();

        assertEquals(Arrays.asList("930401" + zeros(17), "930402" + zeros(17)), writes());
        // A live result has id -1, idType 2 and an all-zero time, unlike the stored records read
        // by id.
        assertEquals(Arrays.asList("detecting 1/3", "BodyComponent{id=-1, idType=2, time=0000-00-00 00:00:00, duration=0, " + FIELDS, "stop"), got);
    }

    @Test
    public void bodyComponentMeasurementFails() {
        // Status bytes 02, 04 and 03 give BUSY, LOW_POWER and FAILED; the fourth frame, with 09,
        // produces no event.
        VPOperateManager manager = connect("reply 93 04 01 -> 93 04 01 02 00 00; 93 04 01 04 00 00; 93 04 01 03 00 00; 93 04 01 09 00 00");
        BodyComponentDetector detector = new BodyComponentDetector();
        manager.route(0x93, detector::handler);
        detector.startDetect(manager.client, MAC, code -> { }, new DetectListener());
        idle();
        assertEquals(Arrays.asList("failed BUSY", "failed LOW_POWER", "failed FAILED"), got);
    }
}
