/*
 * Plays the 1:1 call from its placing by loginWithToken to its end, with the doctor's side driven
 * through Doctor commands and TRTCCloud helpers. Outcomes are read three ways: from the "HH" log
 * through events(), from the messages the doctor received through Doctor.inbox(), and from the
 * screen's views. setUp writes a users file with two users, one doctor and a changeDoctorTime,
 * starts the server and the SDK, then drains the inbox and the log so each test starts empty; the
 * call itself is placed only by place(). tearDown puts back the device-type and TV-QR statics that
 * two tests change.
 */
package com.galmenix.android.sdk.video;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.DeviceType;
import com.galmenix.android.sdk.config.HHConfig;

import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 1:1 call as the module places it after loginWithToken, the doctor's side played by the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    private Host host;
    /**
     * Kept so a test can rewrite it and reload the server with another setup.
     */
    private File users;

    @Before
    public void setUp() throws Exception {
        users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        // The second user is the one the queue test has the doctor take first; changeDoctorTime is
        // what the queue test's other-doctor button waits on.
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\"},{\"userToken\":\"9C4E77B21A0D4F3E\",\"uuid\":100567}],"
                + "\"doctors\":[{\"uuid\":700001,\"name\":\"Zhang Wei\",\"department\":\"全科\"}],\"config\":{\"changeDoctorTime\":2}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, System.out);
        CallSingletons.reset();
        host.run(List.of("doctor-server " + users, "lanvofen-doctor initSDK [\"9002\"]", "sleep 300"));
        Doctor.inbox(); // what earlier tests' calls left for the doctor
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        host.server().stop();
        HHConfig.DEVICE_TYPE = DeviceType.NORMAL;
        HHConfig.showTVQR = false;
    }

    private void place() {
        // Logging in with the token is what places the call; the sleep lets it reach the doctor.
        host.run(List.of("lanvofen-doctor loginWithToken [\"" + TOKEN + "\", \"9002\"]", "sleep 1200"));
    }

    @Test
    public void placedCallGoesThroughInTheCallAndEndsWithTheDoctorsHangUp() {
        place();
        assertEquals(List.of("call " + CallOrders.last().orderId), Doctor.inbox());
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 500"));
        // The user joins first and the doctor after accepting.
        assertEquals(List.of(String.valueOf(100234), "700001"), TRTCCloud.roomUsers(CallOrders.last().roomId));
        host.run(List.of("class:com.galmenix.server.Doctor hangup []", "sleep 500"));
        // Only the accept and the hang-up happened, so the events run straight from start to
        // finish.
        assertEquals(List.of("onStart video", "onCalling", "onCallSuccess", "onInTheCall", "onFinish"), events());
        assertTrue(TRTCCloud.roomUsers(CallOrders.last().roomId).isEmpty());
        assertFalse(LocalState.getInstance().isCall());
    }

    @Test
    public void inTheCallTheTimerRunsAndPoorNetworkShowsItsTip() {
        place();
        Activity screen = host.screen();
        TextView tip = screen.findViewById(R.id.hh_chat_tip);
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 2100"));
        // After 2100 ms in the call the timer reads two seconds, in mm:ss.
        assertEquals("00:02", ((TextView) screen.findViewById(R.id.hh_chat_time)).getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
        int room = CallOrders.last().roomId;
        // the first poor reports are let pass; the fourth shows the tip, a good one hides it
        for (int i = 0; i < 3; i++) TRTCCloud.remoteQuality(room, "700001", 5, 5);
        // The short sleeps let the quality callbacks update the tip on screen before it is
        // checked.
        host.run(List.of("sleep 100"));
        assertEquals(View.GONE, tip.getVisibility());
        TRTCCloud.remoteQuality(room, "700001", 5, 5);
        host.run(List.of("sleep 100"));
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("当前网络较差", tip.getText().toString());
        TRTCCloud.remoteQuality(room, "700001", 1, 1);
        host.run(List.of("sleep 100"));
        assertEquals(View.GONE, tip.getVisibility());
        host.run(List.of("click hh_hang_up", "sleep 300"));
    }

    @Test
    public void theDoctorsVideoIsDrawnInTheRemoteViewAndTheUsersInTheLocal() {
        place();
        Activity screen = host.screen();
        // The doctor's audio [false] turns the doctor's video on; audio [true] later takes it out
        // of the remote view.
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 300", "class:com.galmenix.server.Doctor audio [false]", "sleep 300"));
        android.view.ViewGroup remote = screen.findViewById(R.id.hh_remote_render);
        assertEquals("700001", ((com.tencent.rtmp.ui.TXCloudVideoView) remote.getChildAt(0)).getUserId());
        android.view.ViewGroup local = screen.findViewById(R.id.hh_local_render);
        assertEquals("100234", ((com.tencent.rtmp.ui.TXCloudVideoView) local.getChildAt(0)).getUserId());
        host.run(List.of("class:com.galmenix.server.Doctor audio [true]", "sleep 300"));
        assertEquals(0, remote.getChildCount());
        host.run(List.of("click hh_hang_up", "sleep 300"));
    }

    @Test
    public void switchToAudioAndBackChangesTheOrderTypeAndTheCamera() {
        place();
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 300", "click hh_switch_audio", "sleep 500"));
        CallOrders.Order order = CallOrders.last();
        // The server's order type follows the switch, and the user's camera stream (the true flag)
        // stops and starts with it.
        assertEquals("voice", order.orderType);
        assertFalse(TRTCCloud.isSending(order.roomId, "100234", true));
        host.run(List.of("click hh_switch_audio", "sleep 500"));
        assertEquals("video", order.orderType);
        assertTrue(TRTCCloud.isSending(order.roomId, "100234", true));
        host.run(List.of("click hh_hang_up", "sleep 300"));
        assertTrue(Doctor.inbox().contains("hangup " + order.orderId));
    }

    @Test
    public void refusedBusyOrUnansweredCallsEndWithoutTheCall() {
        place();
        host.run(List.of("class:com.galmenix.server.Doctor refuse []", "sleep 500"));
        // A refusal ends with onFail 1 and busy with onFail 2, both after onCallSuccess.
        assertEquals(List.of("onStart video", "onCalling", "onCallSuccess", "onFail 1"), events());
        // Cleared between rounds so events() holds only the next round's events.
        ShadowLog.clear();
        place();
        host.run(List.of("class:com.galmenix.server.Doctor busy []", "sleep 500"));
        assertEquals("onFail 2", events().get(events().size() - 1));
        ShadowLog.clear();
        // the user gives up waiting before the doctor answers: the doctor hears cancel
        place();
        String orderId = CallOrders.last().orderId;
        host.run(List.of("click bt_waiting_cancel", "sleep 500"));
        assertEquals("onCancel", events().get(events().size() - 1));
        assertTrue(Doctor.inbox().contains("cancel " + orderId));
        assertFalse(LocalState.getInstance().isCall());
    }

    @Test
    public void serverWithoutDoctorsRefusesTheCall() throws Exception {
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234}],\"config\":{}}");
        // Reloading the server with the rewritten file leaves no doctors, so placing fails right
        // after onStart with onFail 0 and no onCalling.
        host.run(List.of("doctor-server " + users));
        place();
        assertEquals(List.of("onStart video", "onFail 0"), events());
        assertFalse(LocalState.getInstance().isCall());
    }

    @Test
    public void callToBusyDoctorsWaitsInTheQueueUntilCancelled() {
        // the only doctor is talking with another user
        host.run(List.of("class:com.galmenix.server.Doctor offer [100567]", "class:com.galmenix.server.Doctor accept []"));
        place();
        CallOrders.Order queued = CallOrders.last();
        assertEquals("queued", queued.status);
        // onLineUp comes before onCalling for a queued order.
        assertEquals(List.of("onStart video", "onLineUp", "onCalling", "onCallSuccess"), events());
        Activity screen = host.screen();
        assertEquals("医生忙，您已进入排队", ((TextView) screen.findViewById(R.id.tv_waiting_room_tip)).getText().toString());
        // after the config's change-doctor time the user may ask for another doctor
        assertEquals(View.GONE, screen.findViewById(R.id.bt_waiting_other).getVisibility());
        // Waiting 1200 ms is enough for changeDoctorTime to pass and the other-doctor button to
        // appear.
        host.run(List.of("sleep 1200"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_waiting_other).getVisibility());
        host.run(List.of("click bt_waiting_cancel", "sleep 500"));
        assertEquals("onCancel", events().get(events().size() - 1));
        assertTrue(Doctor.inbox().contains("cancel " + queued.orderId));
    }

    @Test
    public void rejoiningAnUnfinishedCallFindsTheDoctorInTheRoom() throws Exception {
        // Logging in places a call, which the doctor then ends, so the offer below is the user's
        // next order.
        host.run(List.of("lanvofen-doctor loginWithToken [\"" + TOKEN + "\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor hangup []", "sleep 300"));
        // the doctor is still in the room of an order of this user, as after the app was closed
        host.run(List.of("class:com.galmenix.server.Doctor offer [100234]", "class:com.galmenix.server.Doctor accept []", "sleep 800"));
        CallOrders.Order order = CallOrders.last();
        // Refusing the expert screen leaves the doctor alone in the order's room.
        host.run(List.of("click expert_refuse", "sleep 300"));
        // goVideo with only the order id takes the doctor and the room from the server.
        host.call("class:com.galmenix.android.sdk.module.call.HHCall", "goVideo", "[\"page\", \"" + order.orderId + "\", null, 4, false]");
        host.run(List.of("sleep 1000"));
        // the order's doctor and room came from the server; the screen is in the call
        assertEquals(List.of("700001", "100234"), TRTCCloud.roomUsers(order.roomId));
        assertEquals(View.GONE, host.screen().findViewById(R.id.call).getVisibility());
        host.run(List.of("click hh_hang_up", "sleep 300"));
    }

    @Test
    public void healthConsultationCountsDownToItsBeginTimeAndCanBeLeft() throws Exception {
        host.run(List.of("lanvofen-doctor loginWithToken [\"" + TOKEN + "\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor hangup []", "sleep 300"));
        Doctor.inbox();
        // A begin time an hour from now, in the format passed to goVideo, so the countdown is
        // shown instead of the health tip.
        String begin = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 3600_000));
        String orderId = CallOrders.last().orderId;
        host.call("class:com.galmenix.android.sdk.module.call.HHCall", "goVideo", "[\"page\", \"" + orderId + "\", \"" + begin + "\", 3, true]");
        host.run(List.of("sleep 1000"));
        Activity screen = host.screen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hh_health_countdown_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hh_tv_health_tip).getVisibility());
        // Leaving before the begin time sends the doctor a cancel and ends the call state.
        host.run(List.of("click hand_up", "sleep 500"));
        assertTrue(Doctor.inbox().contains("cancel " + orderId));
        assertFalse(LocalState.getInstance().isCall());
    }

    @Test
    public void expertCallOpensWhenAcceptedAndAnotherMeanwhileIsAnsweredBusy() {
        place();
        host.run(List.of("class:com.galmenix.server.Doctor hangup []", "sleep 500"));
        Doctor.inbox();
        // The user accepts the doctor's offer on the expert screen before the doctor accepts, so
        // the inbox holds just the accept.
        host.run(List.of("class:com.galmenix.server.Doctor offer [100234]", "sleep 800", "click expert_accept", "sleep 500",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
        CallOrders.Order expert = CallOrders.last();
        assertEquals(List.of("accept " + expert.orderId), Doctor.inbox());
        assertTrue(TRTCCloud.roomUsers(expert.roomId).contains("100234"));
        // A second offer during the expert call is answered busy without any user action.
        host.run(List.of("class:com.galmenix.server.Doctor offer [100234]", "sleep 800"));
        assertEquals(List.of("busy " + CallOrders.last().orderId), Doctor.inbox());
        host.run(List.of("click hh_hang_up", "sleep 300"));
        // Only the expert order is hung up; the busy order gets nothing more.
        assertEquals(List.of("hangup " + expert.orderId), Doctor.inbox());
    }

    @Test
    public void onTheTvTheControllerShowsTheTimeAndHangsUp() {
        // SOUND is the device type under which the time_label controller and the upload QR tip are
        // checked.
        HHConfig.DEVICE_TYPE = DeviceType.SOUND;
        place();
        Activity screen = host.screen();
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 2100"));
        assertEquals("00:02", ((TextView) screen.findViewById(R.id.time_label)).getText().toString());
        // connected, the order's upload QR is shown
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_qr_tip).getVisibility());
        host.run(List.of("click hand_up", "sleep 500"));
        assertTrue(Doctor.inbox().contains("hangup " + CallOrders.last().orderId));
        assertEquals("onFinish", events().get(events().size() - 1));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xlarge")
    public void onATabletTheControllerShowsTheTimeTheQrAndHangsUp() {
        place();
        Activity screen = host.screen();
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 2100"));
        assertEquals("00:02", ((TextView) screen.findViewById(R.id.time_label)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qr_layout).getVisibility());
        host.run(List.of("click hand_up", "sleep 500"));
        assertTrue(Doctor.inbox().contains("hangup " + CallOrders.last().orderId));
    }

    @Test
    public void onTheTvTheExitDialogHoldsTheScreenUntilItsQrIsScanned() throws Exception {
        HHConfig.DEVICE_TYPE = DeviceType.SOUND;
        place();
        HHConfig.showTVQR = true; // the SDK's options set at login have it off
        Activity screen = host.screen();
        // The doctor hangs up after more than a minute in the call, and the exit dialog is checked
        // then.
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 61000", "class:com.galmenix.server.Doctor hangup []", "sleep 500"));
        assertEquals("onFinish", events().get(events().size() - 1));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a scan, the dialog still holds the screen after another check period.
        host.run(List.of("sleep 1500"));
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // the user's phone scans the dialog's QR; the next check closes the dialog and the screen
        String qr = System.getProperty(com.galmenix.android.sdk.base.net.HHNetConfig.EXT_URL_SETTING) + "/wmp/healthroom/scanOrderQr?userToken=" + TOKEN;
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(qr).openConnection()).getResponseCode());
        // Within 1500 ms the next check sees the scan and closes the dialog and the screen.
        host.run(List.of("sleep 1500"));
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    private static List<String> events() {
        // Keeps "HH" messages that are "on", a capital letter and word characters, optionally
        // followed by a space and details, so "onFail 1" and "onStart video" pass and other log
        // lines are dropped.
        return ShadowLog.getLogsForTag("HH").stream().map(l -> l.msg)
                .filter(m -> m.matches("on[A-Z]\\w*( .*)?")).collect(Collectors.toList());
    }
}
