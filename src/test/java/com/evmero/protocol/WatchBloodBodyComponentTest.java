package com.evmero.protocol;

import app.device.BloodComponentProtocol;

import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.model.datas.BloodComponent;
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
        VPOperateManager manager = connect(
                "reply 8A 01 01 01 -> 8A 01 01 00 32 2D 00 05 02 2C 01 78 00 82 00; 8A 01 01 00 64 2D 00 05 02 2C 01 78 00 82 00",
                "reply 8A 01 02 -> 8A 01 02",
                "reply 8A 02 02 -> 8A 02 02 01 01 2D 00 05 02 2C 01 78 00 82 00",
                "reply 8A 02 01 -> 8A 02 01 01 01 2D 00 05 02 2C 01 78 00 82 00");
        BloodComponentProtocol handler = new BloodComponentProtocol();
        BloodListener listener = new BloodListener();
        manager.route(0x8A, frame -> handler.a(frame, listener));
        handler.a(manager.client, MAC, code -> { }, true);
        idle();
        handler.S(manager.client, MAC, code -> { });
        idle();
        handler.j(manager.client, MAC, code -> { });
        idle();
        BloodComponent values = new BloodComponent();
        values.setUricAcid(4.56f);
        values.setTcho(5.178f);
        values.setTag(3f);
        values.setHdl(1.2f);
        values.setLdl(1.3f);
        handler.a(manager.client, MAC, code -> { }, true, values);
        idle();

        String bc = "BloodComponent{uricAcid=4.5, tcho=5.17, tag=3.0, hdl=1.2, ldl=1.3}";
        assertEquals(Arrays.asList("8A010101" + zeros(16), "8A010200" + zeros(16), "8A0202" + zeros(17),
                "8A020101" + "2D0005022C01780082" + zeros(7)), writes());
        assertEquals(Arrays.asList("detecting 50 " + bc, "detecting 100 " + bc, "complete", "stop", "read true " + bc, "set true " + bc), got);
    }

    @Test
    public void bloodComponentFailures() {
        VPOperateManager manager = connect(
                "reply 8A 01 01 00 -> 8A 01 01 03; 8A 01 01 04; 8A 01 01 7F",
                "reply 8A 02 02 -> 8A 02 02 00",
                "reply 8A 02 01 -> 8A 02 01 00");
        BloodComponentProtocol handler = new BloodComponentProtocol();
        BloodListener listener = new BloodListener();
        manager.route(0x8A, frame -> handler.a(frame, listener));
        handler.a(manager.client, MAC, code -> { }, false);
        handler.j(manager.client, MAC, code -> { });
        handler.a(manager.client, MAC, code -> { }, false, null);
        idle();
        assertEquals(Arrays.asList("failed BUSY", "failed WEAR_ERROR", "failed UNKNOWN", "read failed", "set failed"), got);
    }
}
