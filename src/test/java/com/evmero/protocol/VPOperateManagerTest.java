/*
 * Connects VPOperateManager to a watch whose replies are listed up front and registers a route for
 * header 0xA8 only. It then sends one A8 00 command and checks that, of the three frames notified
 * back, only the two starting with A8 reach that route.
 */
package com.evmero.protocol;

import android.app.Application;

import com.inuker.bluetooth.library.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Frames the watch notifies reach the handler whose header byte they carry, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class VPOperateManagerTest {
    @Test
    public void eachNotifiedFrameGoesToTheRouteOfItsHeaderByte() {
        // Any write starting A8 00 is answered with three frames; B0 00 has no route registered,
        // so it must not show up.
        Watch.load(Arrays.asList("device D4:6E:0E:21:5A:01 -60 W", "reply A8 00 -> A8 01 02; B0 00; A8 03"));
        Application app = RuntimeEnvironment.getApplication();
        VPOperateManager manager = VPOperateManager.getInstance();
        manager.init(app);
        List<Integer> codes = new ArrayList<>();
        manager.connectDevice("D4:6E:0E:21:5A:01", (code, profile, oad) -> codes.add(code), codes::add);
        shadowOf(getMainLooper()).idle();

        List<String> frames = new ArrayList<>();
        // frame[0] is a signed Java byte, so 0xA8 is logged as -88.
        manager.route(0xA8, frame -> frames.add(frame[0] + ":" + frame[1]));
        BaseContactCommand command = new BaseContactCommand();
        command.send(new byte[]{(byte) 0xA8, 0x00, 0x05}, manager.client, "D4:6E:0E:21:5A:01", codes::add);
        shadowOf(getMainLooper()).idle();

        // Three zero codes: both callbacks given to connectDevice and the send callback each
        // report 0.
        assertEquals(Arrays.asList(0, 0, 0), codes);
        assertEquals(Arrays.asList("-88:1", "-88:3"), frames);
    }
}
