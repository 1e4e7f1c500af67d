/*
 * Exercises SDK calls made outside the normal modules against a local SdkServer that records
 * requests, logs, locations and shares. setUp writes a one-user JSON file, starts the server
 * through Host, logs in with that user's token and waits for the SDK's log line confirming it.
 * Each test then calls the SDK and polls with waitFor until the server sees the effect, since
 * requests go out on other threads and callbacks are posted to the main looper. logged and waitFor
 * are package-visible so other tests in the package can use them.
 */
package com.galmenix.android.sdk;

import android.app.Activity;
import android.os.Looper;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.module.uploader.QrUploadDC;
import com.galmenix.android.sdk.log.PointManager;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.galmenix.android.sdk.log.VideoNetLog;
import com.galmenix.server.SdkServer;
import com.hh.share.HHWXShareCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's public calls that no module makes, after a login, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /**
     * The token of the single user written in setUp; the server keys locations by it and the point
     * log must carry it as tid.
     */
    static final String TOKEN = "F2A6C1D0E7B94A55";
    private Activity page;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh temporary user file for each test, removed when the JVM exits.
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\"}]}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        host.run(List.of("doctor-server " + users));
        server = host.server();
        // Login is asynchronous, so setUp waits for the HH-tagged log line naming the token before
        // any test uses the session.
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN + "\", \"9002\"]");
        waitFor(() -> logged("call for token " + TOKEN));
    }

    @Test
    public void locationIsHeldUntilClosed() throws Exception {
        // Longitude comes first, then latitude; the server stores them as one comma-joined string.
        Location.sendLocation(page, 116.4, 39.9);
        waitFor(() -> server.location(TOKEN) != null);
        assertEquals("116.4,39.9", server.location(TOKEN));
        Location.closeLocation(page);
        // Closing removes the stored location, so null shows the close request arrived.
        waitFor(() -> server.location(TOKEN) == null);
    }

    @Test
    public void eachLogLandsAtItsPath() throws Exception {
        SystemNetLog.send(page, Maps.of("action", "login"));
        PointManager.addCommonAction(page, "video_doctor_to_video", "el1", null);
        VideoNetLog.send(page, Maps.of("info", "camera"));
        // The lookaheads require all three logs in any order, since the three sends may reach the
        // server in any order; (?s) lets the dots cross the newlines between entries.
        waitFor(() -> String.join("\n", server.logs()).matches("(?s)(?=.*action=login)(?=.*ea=video_doctor_to_video)(?=.*info=camera).*"));
        String logs = String.join("\n", server.logs());
        assertTrue(logs, logs.contains("/common-log/logo.png {") && logs.contains("action=login"));
        // ea must sit on the same line as the point-log path ([^\n]*), while el and tid need only
        // appear somewhere.
        assertTrue(logs, logs.matches("(?s).*/point-log/ \\{[^\n]*ea=video_doctor_to_video.*")
                && logs.contains("el=el1") && logs.contains("tid=" + TOKEN));
        assertTrue(logs, logs.contains("/informationFlow/log {") && logs.contains("info=camera"));
    }

    @Test
    public void statLogsAreSkippedInTestModeAndPointsOnlyFromThePatientApp() throws Exception {
        // With isTest set the system log is expected to be dropped; the flag is cleared at once so
        // the following sends go out.
        BaseConfig.isTest = true;
        SystemNetLog.send(page, Maps.of("action", "skipped"));
        BaseConfig.isTest = false;
        // addAction, unlike the addCommonAction above, is expected to send nothing from this app.
        PointManager.addAction(page, PointManager.pointToVoice, null);
        SystemNetLog.send(page, Maps.of("action", "sent"));
        waitFor(() -> String.join("\n", server.logs()).contains("action=sent"));
        String logs = String.join("\n", server.logs());
        assertFalse(logs.contains("action=skipped"));
        assertFalse(logs.contains(PointManager.pointToVoice));
    }

    @Test
    public void theUploadQrCodeIsTheServersUrlForTheOrder() throws Exception {
        List<String> results = new ArrayList<>();
        QrUploadDC dc = new QrUploadDC(page);
        // The callback gets the success flag and message. A valid order gives true with a null
        // message, and codeUrl is the server URL property plus the upload path.
        dc.get("ORD-1001", (success, msg) -> results.add(success + " " + msg));
        waitFor(() -> results.size() == 1);
        assertEquals("true null", results.get(0));
        assertEquals(System.getProperty(SdkServer.URL_SETTING) + "/wmp/healthroom/upload?orderId=ORD-1001", dc.mData.codeUrl);
        // An empty order id fails with the message "orderId is missing".
        dc.get("", (success, msg) -> results.add(success + " " + msg));
        waitFor(() -> results.size() == 2);
        assertEquals("false orderId is missing", results.get(1));
    }

    @Test
    public void anInviteIsRecordedAndSharedThroughTheShareClassesPresent() throws Exception {
        // Turns invites on and clears the recorded shares, so index 0 is this call's share.
        HHConfig.videoShowInvite = true;
        HHWXShareCard.shares.clear();
        HHVideoNotification.onInviteFriend(page, "ORD-1001", "DOC-TOKEN", "700001", false);
        waitFor(() -> server.requests().contains("POST /wmp/wmp/shareWmpCard"));
        // the share class gets the share path as message id, the user's token and the title, as its API names them
        String[] share = HHWXShareCard.shares.get(0);
        assertTrue(share[0], share[0].startsWith("/pages/index/index?invite=1&userToken=DOC-TOKEN&orderId=ORD-1001&doctorId=700001"));
        assertEquals(TOKEN, share[1]);
        assertEquals("Li Ming 邀请您加入视频问诊", share[2]);
        // no mini-program share class here: none is offered, and one asked for directly says so
        assertFalse(HHWXShare.getInstance(page).hasMiniConfig());
        HHWXShare.getInstance(page).videoMiniInviteMember("pages/navi/navi");
        assertEquals("邀请异常：com.hh.share.HHWXMiniShareCard", ShadowToast.getTextOfLatestToast());
    }

    /**
     * True if any HH-tagged log message equals the text exactly.
     */
    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> text.equals(l.msg));
    }

    /**
     * Polls for up to 10 seconds, draining the main looper each round so posted callbacks run, and
     * sleeping 10 ms so other threads can progress. The condition is checked first, so a condition
     * already true returns at once; past the deadline the assertion fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
