/*
 * Drives EcgMultiLeadDetector against a watch whose replies are listed up front. The first test
 * plays a full measurement and checks the listener sees every frame in reply order, with parsed
 * values and derived limb leads. The second turns disease analysis off and ends on a failure
 * frame. Helpers build 20-byte frames and hex strings in the spelling the reply script and
 * Watch.events() use. connect wires notifications into the detector before any command is sent.
 */
package app.ecg;

import android.app.Application;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.multi_lead.data.EcgDiseaseInfo;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState;
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo;
import com.evmero.protocol.multi_lead.enums.EDisease;
import com.evmero.protocol.multi_lead.enums.ELeadFlag;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Watch;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Multi-lead ECG detection over the watch stand-in: the start frame goes out, and the watch's
 * frames come back as the listener's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgMultiLeadDetectorTest {
    private static final String MAC = "D4:6E:0E:21:5A:01";

    /**
     * Every listener call appends a tag here, so the order across all six callbacks is asserted as
     * one list. The latest pre-info, states and result are kept alongside for value checks.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<EcgMultiLeadDetectState> states = new ArrayList<>();
    private EcgMultiLeadPreInfo preInfo;
    private EcgMultiLeadDetectResult result;

    private final IECGMultiLeadDetectListener listener = new IECGMultiLeadDetectListener() {
        @Override
        public void onEcgDetectPreInfoChange(EcgMultiLeadPreInfo info) {
            calls.add("preInfo");
            preInfo = info;
        }

        @Override
        public void onEcgDetectStateChange(EcgMultiLeadDetectState state) {
            calls.add("state");
            states.add(state);
        }

        @Override
        public void onEcgDetectFail() {
            calls.add("fail");
        }

        @Override
        public void onEcgDetectSuccess() {
            calls.add("success");
        }

        @Override
        public void onDiseaseDiagnosisResults(EcgMultiLeadDetectResult r) {
            calls.add("result");
            result = r;
        }

        @Override
        public void onEcgADCChange(ELeadFlag flag, int[] adc, int counter) {
            // ADC calls are logged as lead flag, samples and counter, for example "I [100, -200,
            // 300, 50] 258".
            calls.add(flag + " " + Arrays.toString(adc) + " " + counter);
        }
    };

    /**
     * Uppercase two-digit hex with no separators, matching the reply script and the write entries
     * recorded by Watch.
     */
    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    /**
     * Always 20 bytes, zero-padded after the given values; each int keeps only its low byte.
     */
    private static byte[] frame(int... bytes) {
        byte[] f = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            f[i] = (byte) bytes[i];
        }
        return f;
    }

    /** The result payload split over 0x93 .. 03 index total packets, 14 bytes each. */
    private static List<String> resultPackets(byte[] payload) {
        // Ceiling division into 14-byte chunks: 28 bytes give (28 + 13) / 14 = 2 packets and 29
        // give 3. Six header bytes plus 14 payload bytes fill the 20-byte frame.
        int total = (payload.length + 13) / 14;
        List<String> packets = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            byte[] p = frame(0x93, 0x07, 0x01, 0x03, i + 1, total);
            // The last packet copies only what remains and leaves its tail zero. Packet numbers
            // start at 1 and every packet carries the total.
            System.arraycopy(payload, i * 14, p, 6, Math.min(14, payload.length - i * 14));
            packets.add(hex(p));
        }
        return packets;
    }

    /** An ADC frame (header byte as the test's app routes it): lead, five 24-bit samples, counter low/high. */
    private static String adc(int lead, int counter, int... samples) {
        byte[] f = frame(0x94, lead);
        // Each sample goes big-endian into 24 bits from offset 2, so -200 becomes FF FF 38 and
        // must be sign-extended back to -200. The counter follows low byte first, 258 as 02 01.
        // Exactly five samples are read, so fewer would throw.
        for (int k = 0; k < 5; k++) {
            f[2 + 3 * k] = (byte) (samples[k] >> 16);
            f[3 + 3 * k] = (byte) (samples[k] >> 8);
            f[4 + 3 * k] = (byte) samples[k];
        }
        f[18] = (byte) counter;
        f[19] = (byte) (counter >> 8);
        return hex(f);
    }

    private static void diseaseRecord(ByteArrayOutputStream out, int type, int prod, int len, int risk, int... positions) {
        byte[] r = new byte[25];
        // A 25-byte record: type, prod, len and risk sit at offsets 2, 9, 10 and 11, then come
        // five 16-bit positions low byte first. 65000 fits; larger positions would lose their high
        // bits.
        int[] head = {0xB1, 0x01, type, 0xB2, 0x01, 0x00, 0xB3, 0x0D, 0x00, prod, len, risk};
        for (int i = 0; i < head.length; i++) {
            r[i] = (byte) head[i];
        }
        for (int i = 0; i < 5; i++) {
            r[12 + 2 * i] = (byte) positions[i];
            r[13 + 2 * i] = (byte) (positions[i] >> 8);
        }
        out.write(r, 0, 25);
    }

    /** Connects to the watch and hands its frames on as the app does: 0x93 replies to handler, the ADC frames to onLeadAdcData. */
    private EcgMultiLeadDetector connect(BluetoothClient client) {
        // A new detector for each test. The idle runs the connection work queued on the main
        // looper before the detector is handed back.
        EcgMultiLeadDetector detector = new EcgMultiLeadDetector();
        client.connect(MAC, (code, profile) -> { });
        client.notify(MAC, BaseContactCommand.SERVICE_UUID, BaseContactCommand.NOTIFY_UUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Routing looks only at the first byte. 0x93 control and result frames go to
                // handler; everything else, here the 0x94 frames from adc, goes to onLeadAdcData.
                if (value[0] == (byte) 0x93) {
                    detector.handler(value);
                } else {
                    detector.onLeadAdcData(value);
                }
            }

            @Override
            public void onResponse(int code) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return detector;
    }

    @Test
    public void aMeasurementComesBackAsTheListenersCalls() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The payload is a leading zero byte, then A0 and A1 blocks of four bytes each. Next comes
        // A2, whose 50, 0 matches the two 25-byte disease records written after it.
        payload.write(0x00);
        payload.writeBytes(new byte[]{(byte) 0xA0, 0x04, 0x48, (byte) 0x90, 0x01, 0x28});
        payload.writeBytes(new byte[]{(byte) 0xA1, 0x04, (byte) 0xC0, 0x00, 0x00, 0x20});
        payload.writeBytes(new byte[]{(byte) 0xA2, 50, 0});
        diseaseRecord(payload, 0x0A, 90, 3, 2, 100, 250, 1000, 4000, 65000);
        diseaseRecord(payload, 0x13, 60, 1, 1, 1, 2, 3, 4, 5);
        // A3's EF 02, read low byte first, is 751, the size of wave.
        payload.writeBytes(new byte[]{(byte) 0xA3, (byte) 0xEF, 0x02});
        byte[] wave = new byte[751];
        // wave starts with a count of 3 and three type bytes, and holds three 16-bit positions low
        // byte first from offset 251.
        wave[0] = 3;
        wave[1] = 1;
        wave[2] = 2;
        wave[3] = 3;
        int[] positions = {10, 300, 600};
        for (int i = 0; i < 3; i++) {
            wave[251 + 2 * i] = (byte) positions[i];
            wave[252 + 2 * i] = (byte) (positions[i] >> 8);
        }
        payload.writeBytes(wave);
        List<String> replies = new ArrayList<>();
        replies.add(hex(frame(0x93, 0x07, 0x01, 0x00, 0xF4, 0x01, 0x00, 0x0C)));
        // Traced against the asserts: 05 sets flags 0 and 2, and 90 01 read low byte first is QT
        // 400. The next frame's 00 and 80 01 give all-zero flags and 384.
        replies.add(hex(frame(0x93, 0x07, 0x01, 0x01, 0x05, 0x48, 0x0F, 0x90, 0x01, 0x02)));
        replies.add(hex(frame(0x93, 0x07, 0x01, 0x01, 0x00, 0x49, 0x10, 0x80, 0x01, 0x02)));
        List<String> results = resultPackets(payload.toByteArray());
        replies.addAll(results);
        replies.add(adc(1, 258, 100, -200, 0xFFFFFF, 300, 50));
        replies.add(adc(2, 259, 400, 100, 600, -100, 20));
        replies.add(hex(frame(0x93, 0x07, 0x01, 0x04)));
        // The reply line makes the watch answer a write starting 93 07 01 with every listed frame,
        // in order.
        Watch.load(Arrays.asList("device " + MAC + " -60 W", "reply 930701 -> " + String.join("; ", replies)));
        Application app = RuntimeEnvironment.getApplication();
        BluetoothClient client = new BluetoothClient(app);
        EcgMultiLeadDetector detector = connect(client);

        List<Integer> codes = new ArrayList<>();
        // Both flags are true here and the start write ends in 01; the second test passes false
        // twice and writes 02 in that place. Exactly one code, 0, comes back.
        detector.startEcgDetect(client, MAC, codes::add, true, true, listener);
        shadowOf(getMainLooper()).idle();

        assertTrue(Watch.events().contains("write " + MAC + " " + hex(frame(0x93, 0x07, 0x01, 0x01))));
        assertEquals(Arrays.asList(0), codes);
        assertTrue(results.size() > 1);
        assertEquals(Arrays.asList("preInfo", "state", "state", "result",
                "I [100, -200, 300, 50] 258", "II [400, 100, 600, -100, 20] 259",
                "III [300, 300, 300, -150] 259", "AVR [-250, 50, -450, 25] 259",
                "AVL [-100, -250, 0, 100] 259", "AVF [350, 200, 450, -125] 259", "success"), calls);

        assertEquals(500, preInfo.getFrequency());
        assertEquals(12, preInfo.getSignalNum());
        assertArrayEquals(new int[]{1, 0, 1, 0, 0, 0}, states.get(0).getLeadFlag());
        assertEquals(400, states.get(0).getQt());
        assertArrayEquals(new int[6], states.get(1).getLeadFlag());
        assertEquals(384, states.get(1).getQt());

        assertEquals(72, result.getAvgHeart());
        assertEquals(400, result.getAvgQT());
        assertEquals(40, result.getAvgHRV());
        assertEquals(500, result.getFrequency());
        assertEquals(EECGResultType.DATA_FORM_APP, result.getType());
        int[] bits = new int[27];
        bits[0] = 1;
        bits[1] = 1;
        bits[26] = 1;
        assertArrayEquals(bits, result.getDiseaseType());
        List<EcgDiseaseInfo> infos = result.getDiseaseInfoList();
        assertEquals(2, infos.size());
        assertEquals(EDisease.AtrialFibrillationCoarse, infos.get(0).getType());
        assertEquals(90, infos.get(0).getProd());
        assertEquals(3, infos.get(0).getLen());
        assertEquals(2, infos.get(0).getRiskLevel());
        assertArrayEquals(new int[]{100, 250, 1000, 4000, 65000}, infos.get(0).getPosition());
        assertEquals(EDisease.Bigeminy, infos.get(1).getType());
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, infos.get(1).getPosition());
        assertEquals(1, result.getWaveformsInfoList().size());
        assertEquals(3, result.getWaveformsInfoList().get(0).getWaveCount());
        assertEquals(Arrays.asList(1, 2, 3), result.getWaveformsInfoList().get(0).getWaveTypeArr().subList(0, 3));
        assertEquals(Arrays.asList(10, 300, 600), result.getWaveformsInfoList().get(0).getWavePositionArr().subList(0, 3));
    }

    @Test
    public void withoutDiseaseSupportTheResultKeepsOnlyAveragesAndAFailFrameEndsIt() {
        // Same layout with no disease records. A2 announces 25 bytes, and copyOf pads the 16
        // listed bytes with 25 zeros to 41, which resultPackets splits into (41 + 13) / 14 = 3
        // packets.
        byte[] payload = {0x00, (byte) 0xA0, 0x04, 0x41, 0x70, 0x01, 0x1E, (byte) 0xA1, 0x04, (byte) 0xC0, 0x00, 0x00, 0x20,
                (byte) 0xA2, 25, 0};
        List<String> replies = new ArrayList<>(resultPackets(Arrays.copyOf(payload, 16 + 25)));
        replies.add(hex(frame(0x93, 0x07, 0x01, 0x02)));
        Watch.load(Arrays.asList("device " + MAC + " -60 W", "reply 930701 -> " + String.join("; ", replies)));
        BluetoothClient client = new BluetoothClient(RuntimeEnvironment.getApplication());
        EcgMultiLeadDetector detector = connect(client);

        // With both flags false, the start write ends in 02 and the result carries averages only.
        detector.startEcgDetect(client, MAC, code -> { }, false, false, listener);
        shadowOf(getMainLooper()).idle();
        detector.stopEcgDetect(client, MAC, code -> { });
        shadowOf(getMainLooper()).idle();

        assertTrue(Watch.events().contains("write " + MAC + " " + hex(frame(0x93, 0x07, 0x01, 0x02))));
        assertTrue(Watch.events().contains("write " + MAC + " " + hex(frame(0x93, 0x07, 0x02))));
        // No pre-info, state or success calls: the result is reported, then the 93 07 01 02 frame
        // gives fail. The stop call writes 93 07 02.
        assertEquals(Arrays.asList("result", "fail"), calls);
        assertEquals(65, result.getAvgHeart());
        assertEquals(368, result.getAvgQT());
        assertArrayEquals(new int[27], result.getDiseaseType());
        // The disease list is null, not empty, when disease analysis is off.
        assertNull(result.getDiseaseInfoList());
    }
}
