/*
 * Places a 1:1 call and has the doctor accept it, then drives the web whiteboard through the
 * doctor's "whiteboard" command and checks the PopupWindow, the URL its WebView loaded, and
 * LocalState's whiteboard flag. Argument 1 opens the whiteboard page, 2 opens the shared-image
 * page and 0 closes the window. The URLs must carry the user's token, uuid, and the order's room
 * and order ids, so each test reads CallOrders.last() before it acts. A raw IM message from the
 * doctor naming an order other than the call's opens nothing.
 */
package com.galmenix.android.sdk.module.rts;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web whiteboard of a call: the doctor's conference_begin IM message reaches RTSWeb through
 * tim.NewMessage and opens the window for the order that the 1:1 call screen registered; conference_end closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSWebTest {
    /**
     * Written into the users file and expected back in the whiteboard URL's query.
     */
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    private Host host;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234}],"
                + "\"doctors\":[{\"uuid\":700001,\"name\":\"Zhang Wei\"}],\"config\":{}}");
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), System.out);
        CallSingletons.reset();
        // The sleeps let init, login and the doctor's accept finish, so CallOrders.last() in each
        // test is the accepted call.
        host.run(List.of("doctor-server " + users, "lanvofen-doctor initSDK [\"9002\"]", "sleep 300",
                "lanvofen-doctor loginWithToken [\"" + TOKEN + "\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
    }

    @After
    public void tearDown() {
        host.run(List.of("click hh_hang_up", "sleep 300"));
        host.server().stop();
    }

    @Test
    public void conferenceBeginOpensTheWhiteboardOfTheOrderAndConferenceEndClosesIt() {
        CallOrders.Order order = CallOrders.last();
        // The half-second sleep lets the IM message reach the client and the popup be shown before
        // it is looked up.
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [1]", "sleep 500"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // the doctor's video, as the call screen gives it
        assertEquals(1, ((ViewGroup) window.getContentView().findViewById(R.id.hh_doctor_render)).getChildCount());
        // The flag is set for as long as the popup shows and is cleared when it closes.
        assertTrue(LocalState.getInstance().isInWhiteBord());
        String url = shadowOf((WebView) window.getContentView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://wmp.vendor.example/wmp/trtc/whiteboard?"));
        // The & on both ends makes the check match the whole values of these three parameters in
        // this order, not a prefix of longer values.
        assertTrue(url, url.contains("&userToken=" + TOKEN + "&classId=" + order.roomId + "&famOrderId=" + order.orderId + "&"));
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [0]", "sleep 500"));
        assertFalse(window.isShowing());
        assertFalse(LocalState.getInstance().isInWhiteBord());
    }

    @Test
    public void sharedImageOpensItsPageAndTheHangUpButtonEndsThroughTheCallScreen() {
        CallOrders.Order order = CallOrders.last();
        host.run(List.of("class:com.galmenix.server.Doctor whiteboard [2]", "sleep 500"));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String url = shadowOf((WebView) window.getContentView().findViewById(R.id.webView)).getLastLoadedUrl();
        // The image address holds the order id and the userId is the uuid from the users file.
        assertTrue(url, url.contains("/sharedimage.html?") && url.contains("&roomId=" + order.roomId + "&imgUrl=http://127.0.0.1/board/" + order.orderId + ".png&userId=100234&"));
        // The hang-up button here ends the whole call: the popup closes, the doctor receives a
        // hangup, and the call screen is gone.
        host.run(List.of("click hh_hang_up", "sleep 500"));
        assertFalse(window.isShowing());
        assertFalse(LocalState.getInstance().isInWhiteBord());
        assertTrue(Doctor.inbox().contains("hangup " + order.orderId));
        assertNull(host.screen());
    }

    @Test
    public void whiteboardOfAnotherOrderIsNotShown() {
        // The same kind of conference_begin message, sent directly from the doctor's id to the
        // user's, but naming an order the call screen did not register.
        V2TIMManager.getInstance().sendFrom("700001", ("{\"command\":\"conference_begin\",\"orderId\":\"another-order\","
                + "\"groupId\":\"1\",\"conferenceType\":1}").getBytes(StandardCharsets.UTF_8), "100234");
        host.run(List.of("sleep 500"));
        // Null because no popup was created at all during this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(LocalState.getInstance().isInWhiteBord());
    }
}
