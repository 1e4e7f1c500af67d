/*
 * Drives the multi-party video call end to end through a scripted Host: each test sends command
 * lines that start the doctor server, log in and invoke SDK or server classes by name. It then
 * checks what reached the doctor's inbox and member 100567's inbox, who sits in the TRTC room and
 * what the call screen shows. setUp clears the call singletons and forces a normal device type
 * before logging in, then drains both inboxes so each test sees only its own messages.
 * CallOrders.last() gives the order the latest call created, and its orderId and roomId anchor the
 * assertions. tearDown stops the server that setUp's first command started.
 */
package com.galmenix.android.sdk.video.multi;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.DeviceType;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;
import com.galmenix.server.Member;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-party call: the user with an invited family member (100567), and the member's invitation to the user. */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoTest {
    /**
     * Rebuilt in every setUp around a fresh activity; run executes its command list in order, and
     * the sleep lines give the asynchronous replies time to land before the next command.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Runs before login so the new session does not start from call state left by an earlier
        // test.
        CallSingletons.reset();
        HHConfig.DEVICE_TYPE = DeviceType.NORMAL; // an earlier test's SDK options may have left a TV
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera and microphone are granted up front so the call never stops at a prompt for them;
        // the photo test still meets a prompt for reading pictures.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host = new Host(page, System.out);
        // wait login 1 holds setUp until one login callback has arrived, so every test starts
        // signed in as the user who shows up as 100234 in the room lists.
        host.run(List.of("doctor-server start/doctor/users.json", "lanvofen-doctor initSDK [\"9002\"]", "sleep 300",
                "class:com.galmenix.android.sdk.HHDoctor login [\"page\", \"F2A6C1D0E7B94A55\", \"fn:login\"]", "wait login 1"));
        Doctor.inbox(); // what earlier tests' calls left
        // Reading an inbox drains it, which is why the tests below can compare whole lists with
        // assertEquals.
        Member.inbox(100567);
    }

    @After
    public void tearDown() {
        host.server().stop();
    }

    @Test
    public void callWithAMemberShowsBothJoiningTheMembersVoiceAndEndsOnHangUp() {
        // the member as the host app names it (HHInviteUser): by token, the server names the uuid
        host.run(List.of("class:com.galmenix.android.sdk.video.multi.MultiVideo call [\"page\", \"all\", {\"nickName\": \"Wang Fang\", \"userToken\": \"9C4E77B21A0D4F3E\"}]", "sleep 1200"));
        CallOrders.Order order = CallOrders.last();
        assertEquals(List.of("call " + order.orderId), Doctor.inbox());
        assertEquals(List.of("invite " + order.orderId), Member.inbox(100567));
        host.run(List.of("class:com.galmenix.server.Doctor accept []", "sleep 300", "class:com.galmenix.server.Member join [100567]", "sleep 300"));
        // The room list follows join order: the caller first, then the accepting doctor 700001,
        // then the member.
        assertEquals(List.of("100234", "700001", "100567"), TRTCCloud.roomUsers(order.roomId));
        MultiVideoAct screen = (MultiVideoAct) host.screen();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat).getVisibility());
        // the member turns the camera off: the member's view shows the voice's level
        OverHearerView hearer = screen.getHearerView();
        // audio true puts the member on voice only; speak 70 must then show the max wave drawable
        // and speak 10 the min one.
        host.run(List.of("class:com.galmenix.server.Member audio [100567, true]", "sleep 200", "class:com.galmenix.server.Member speak [100567, 70]", "sleep 200"));
        assertTrue(hearer.isInAudio());
        ImageView wave = hearer.findViewById(R.id.hh_audio_wave);
        assertEquals(R.drawable.hh_av_chat_audio_wave_max, shadowOf(wave.getDrawable()).getCreatedFromResId());
        host.run(List.of("class:com.galmenix.server.Member speak [100567, 10]", "sleep 200"));
        assertEquals(R.drawable.hh_avchat_audio_wave_min, shadowOf(wave.getDrawable()).getCreatedFromResId());
        host.run(List.of("click hh_chat_hang_up", "sleep 300"));
        assertEquals(List.of("hangup " + order.orderId), Doctor.inbox());
        // Only the user's departure is checked; whether the doctor and member stay in the room is
        // not asserted.
        assertFalse(TRTCCloud.roomUsers(order.roomId).contains("100234"));
        assertFalse(LocalState.getInstance().isCall());
    }

    @Test
    public void anotherDoctorTakingTheOrderOverBecomesTheCallsDoctor() {
        // Unlike the first test, the member is named by uuid here, not by token.
        host.run(List.of("class:com.galmenix.android.sdk.video.multi.MultiVideo call [\"page\", \"all\", {\"name\": \"Wang Fang\", \"uuid\": 100567}]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300", "class:com.galmenix.server.Doctor transfer [700002]", "sleep 800"));
        MultiVideoAct screen = (MultiVideoAct) host.screen();
        // createVM is read after the transfer, so the doctor info must already belong to doctor
        // 700002.
        assertEquals("Chen Jing", screen.createVM().getDoctorInfo().name);
        // Discards whatever the accept and transfer left in the doctor's inbox, so the next
        // assertion sees only the hang-up.
        Doctor.inbox();
        host.run(List.of("click hh_chat_hang_up", "sleep 300"));
        assertEquals(List.of("hangup " + CallOrders.last().orderId), Doctor.inbox());
    }

    @Test
    public void tappingTheOwnTileSwapsItWithTheDoctorsVideo() {
        host.run(List.of("class:com.galmenix.android.sdk.video.multi.MultiVideo call [\"page\", \"all\", {\"name\": \"Wang Fang\", \"uuid\": 100567}]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
        Activity screen = host.screen();
        ViewGroup main = screen.findViewById(R.id.hh_remote_render);
        // Before the tap, the large render area holds doctor 700001; one tap on the preview
        // exchanges the user ids of the two views.
        assertEquals("700001", ((TXCloudVideoView) main.getChildAt(0)).getUserId());
        host.run(List.of("click hh_video_preview", "sleep 100"));
        assertEquals("100234", ((TXCloudVideoView) main.getChildAt(0)).getUserId());
        ViewGroup tile = screen.findViewById(R.id.hh_video_preview);
        assertEquals("700001", ((TXCloudVideoView) tile.getChildAt(0)).getUserId());
        // Hangs up so no call stays open after the test; nothing is asserted about it.
        host.run(List.of("click hh_chat_hang_up", "sleep 300"));
    }

    @Test
    public void aPhotoTakenInTheCallIsUploadedSentToTheDoctorAndBrowsed() {
        host.run(List.of("class:com.galmenix.android.sdk.video.multi.MultiVideo call [\"page\", \"all\", {\"name\": \"Wang Fang\", \"uuid\": 100567}]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
        String orderId = CallOrders.last().orderId;
        // Drains the call and accept messages so the inbox below holds only what the photo caused.
        Doctor.inbox();
        MultiVideoAct screen = (MultiVideoAct) host.screen();
        // the photo button asks to read pictures, then its sheet: the camera takes a photo
        host.run(List.of("click hh_chat_photo", "sleep 300", "permissions grant", "click hh_chat_photo", "sleep 300",
                "click 拍照", "sleep 300", "camera start/doctor/records/xray.png", "sleep 1500"));
        List<String> got = Doctor.inbox();
        assertEquals(1, got.size());
        // The regex accepts any non-empty quoted entry, so the stored name of the picture is not
        // pinned; the message argument shows the real text on failure.
        assertTrue(got.get(0), got.get(0).matches("photos " + orderId + " \\[\".+\"\\]"));
        // The label's count must read 1 after the single upload.
        assertEquals("照片(1)", ((TextView) screen.findViewById(R.id.hh_chat_photos)).getText().toString());
        host.run(List.of("click hh_chat_photos", "sleep 300"));
        assertTrue(host.screen() instanceof UploadListAct);
    }

    @Test
    public void anInvitationOpensTheCallWhichTheUserJoins() {
        // The member 100567 invites user 100234; nothing is called from the user's side, yet the
        // call screen must open.
        host.run(List.of("class:com.galmenix.server.Member invite [100567, 100234]", "sleep 800"));
        CallOrders.Order order = CallOrders.last();
        assertTrue(host.screen() instanceof MultiVideoAct);
        host.run(List.of("click expert_accept", "sleep 800"));
        // Here the user joins last, after the doctor and the inviting member.
        assertEquals(List.of("700001", "100567", "100234"), TRTCCloud.roomUsers(order.roomId));
        assertEquals(View.VISIBLE, host.screen().findViewById(R.id.chat).getVisibility());
        host.run(List.of("click hh_chat_hang_up", "sleep 300"));
        // Accept and hang-up both reach the doctor, in that order.
        assertEquals(List.of("accept " + order.orderId, "hangup " + order.orderId), Doctor.inbox());
    }

    @Test
    public void aRefusedInvitationReachesTheInviterAndATimedOutOneOpensNothing() {
        host.run(List.of("class:com.galmenix.server.Member invite [100567, 100234]", "sleep 800", "click expert_refuse", "sleep 300"));
        assertEquals(List.of("refuse_invite " + CallOrders.last().orderId), Member.inbox(100567));
        // A null screen means the invitation screen closed and nothing else opened.
        assertNull(host.screen());
        // the member's call ended before the user's app looked the order up
        host.run(List.of("class:com.galmenix.server.Member invite [100567, 100234]", "class:com.galmenix.server.Member hangup [100567]", "sleep 800"));
        assertNull(host.screen());
        // The timed-out invitation must also leave no local call flag set.
        assertFalse(LocalState.getInstance().isCall());
    }
}
