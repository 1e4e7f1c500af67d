package com.galmenix.android.sdk.module.rts;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.rts.listener.RTSUIListener;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web whiteboard of a call: the doctor's conference_begin IM message reaches RTSWeb through
 * tim.NewMessage and opens the window for the order that the call screen registered; conference_end closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSWebTest {
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    private Host host;
    private final List<String> ui = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234}],"
                + "\"doctors\":[{\"uuid\":700001,\"name\":\"Zhang Wei\"}],\"config\":{}}");
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), System.out);
        CallSingletons.reset();
        host.run(List.of("doctor-server " + users, "lanvofen-doctor initSDK [\"9002\"]", "sleep 300",
                "lanvofen-doctor loginWithToken [\"" + TOKEN + "\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
    }

    @After
    public void tearDown() {
        host.run(List.of("click hh_hang_up", "sleep 300"));
        host.server().stop();
    }

    /** Registers the whiteboard for the call's order as the multi-party call screen does. */
    private RTSWebManager register(String orderId) {
        Activity screen = host.screen();
        RTSWebManager manager = new RTSWebManager(screen, new RTSUIListener() {
            public View onAlertWindow() { return screen.getWindow().getDecorView(); }
            public void onHangup() { ui.add("hangup"); }
            public void onClose() { ui.add("close"); }
            public View doctorRender() { return new View(screen); }
        });
        manager.setOrderId(orderId);
        manager.register(true);
        return manager;
    }

    @Test
    public void conferenceBeginOpensTheWhiteboardOfTheOrderAndConferenceEndClosesIt() {
        CallOrders.Order order = CallOrders.last();
        RTSWebManager manager = register(order.orderId);
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [1]", "sleep 500"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertTrue(LocalState.getInstance().isInWhiteBord());
        String url = shadowOf((WebView) window.getContentView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wmp.vendor.example/wmp/trtc/whiteboard?"));
        assertTrue(url, url.contains("&userToken=" + TOKEN + "&classId=" + order.roomId + "&famOrderId=" + order.orderId + "&"));
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [0]", "sleep 500"));
        assertFalse(window.isShowing());
        assertFalse(LocalState.getInstance().isInWhiteBord());
        assertEquals(List.of("close"), ui);
        manager.closeRTS();
    }

    @Test
    public void sharedImageOpensItsPageAndTheHangUpButtonEndsThroughTheCallScreen() {
        CallOrders.Order order = CallOrders.last();
        RTSWebManager manager = register(order.orderId);
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [2]", "sleep 500"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String url = shadowOf((WebView) window.getContentView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/sharedimage.html?") && url.contains("&roomId=" + order.roomId + "&imgUrl=http://127.0.0.1/board/" + order.orderId + ".png&userId=100234&"));
        window.getContentView().findViewById(R.id.hh_hang_up).performClick();
        assertFalse(window.isShowing());
        assertEquals(List.of("hangup"), ui);
        assertFalse(LocalState.getInstance().isInWhiteBord());
        manager.closeRTS();
    }

    @Test
    public void whiteboardOfAnotherOrderIsNotShown() {
        RTSWebManager manager = register("another-order");
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [1]", "sleep 500"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(LocalState.getInstance().isInWhiteBord());
        manager.closeRTS();
    }
}
