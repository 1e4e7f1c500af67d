/*
 * Places and accepts a 1:1 call with the doctor's video on, then takes the call screen away with
 * Host's "leave" command and checks whether an overlay window shows the doctor's stream.
 * floatWindow() finds that window among the views the shadow WindowManager holds. A window should
 * appear only when HHConfig.floatVideoWin is set and the overlay permission is granted. The window
 * goes away when it is tapped, which brings the call screen back with the doctor in its remote
 * view, or when the call ends. Each test ends its own call, since tearDown only stops the server.
 */
package com.galmenix.android.sdk.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The call's floating window: the doctor's video over other apps while the call's screen is away. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private Host host;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"F2A6C1D0E7B94A55\",\"uuid\":100234}],"
                + "\"doctors\":[{\"uuid\":700001,\"name\":\"Zhang Wei\"}],\"config\":{}}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, System.out);
        CallSingletons.reset();
        // The doctor's audio [false] keeps the doctor's video on, so there is a remote stream to
        // float.
        host.run(List.of("doctor-server " + users, "lanvofen-doctor loginWithToken [\"F2A6C1D0E7B94A55\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "class:com.galmenix.server.Doctor audio [false]", "sleep 300"));
    }

    @After
    public void tearDown() {
        host.server().stop();
    }

    /** The doctor's stream in the overlay window, or null when none is shown. */
    private String floatWindow() {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(page.getSystemService(WindowManager.class))).getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return ((TXCloudVideoView) ((ViewGroup) window).getChildAt(0)).getUserId();
            }
        }
        return null;
    }

    @Test
    public void awayFromTheCallTheDoctorIsInTheWindowTillItIsTappedOrTheCallEnds() {
        // Both conditions are set before leaving: the option and the overlay permission.
        host.run(List.of("set com.galmenix.android.sdk.config.HHConfig floatVideoWin true", "permissions overlay", "leave", "sleep 800"));
        assertEquals("700001", floatWindow());
        // Kept while the screen is away, so its remote view can be checked after the tap brings it
        // back.
        Activity call = host.screen();
        host.run(List.of("overlay tap", "sleep 800"));
        assertNull(floatWindow());
        ViewGroup remote = call.findViewById(R.id.hh_remote_render);
        assertEquals("700001", ((TXCloudVideoView) remote.getChildAt(0)).getUserId());
        // With the screen away again, the doctor's hang-up ends the call, and the overlay must go
        // with it.
        host.run(List.of("leave", "sleep 800", "class:com.galmenix.server.Doctor hangup []", "sleep 300"));
        assertNull(floatWindow());
    }

    @Test
    public void withoutTheOptionOrTheOverlayPermissionNoWindowOpens() {
        // The option is on but the overlay permission is not granted, so no window opens.
        host.run(List.of("set com.galmenix.android.sdk.config.HHConfig floatVideoWin true", "leave", "sleep 800"));
        assertNull(floatWindow());
        // "return" brings the call screen back; the option is then turned off and the permission
        // granted, so the cause of the second null is the option being off.
        host.run(List.of("return", "set com.galmenix.android.sdk.config.HHConfig floatVideoWin false", "permissions overlay", "leave", "sleep 800"));
        assertNull(floatWindow());
        host.run(List.of("return", "click hh_hang_up", "sleep 300"));
    }
}
