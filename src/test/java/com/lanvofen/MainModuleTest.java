/*
 * Calls the lanvofen-doctor module through Host.call, the way the JavaScript side does, against a
 * server the host starts from a temporary users file. The file holds two tokens and a
 * changeDoctorTime of 240. The tests read outcomes from the server's request log, the HH log tag,
 * toasts, the IM manager and the SDK's Caches. Because the SDK answers asynchronously, waitFor
 * idles the main looper and sleeps in turn until its condition holds or ten seconds pass.
 */
package com.lanvofen;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galmenix.android.sdk.Location;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.server.SdkServer;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video-doctor module as the app's JavaScript calls it, against the SDK server stand-in with two users. */
@RunWith(RobolectricTestRunner.class)
public class MainModuleTest {
    private static final String TOKEN_A = "F2A6C1D0E7B94A55";
    private static final String TOKEN_B = "9C4E77B21A0D4F3E";
    private Activity page;
    private Host host;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        // A new file for each test; deleteOnExit removes it only when the JVM ends.
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":["
                + "{\"userToken\":\"" + TOKEN_A + "\",\"uuid\":100234,\"name\":\"Li Ming\"},"
                + "{\"userToken\":\"" + TOKEN_B + "\",\"uuid\":100567,\"name\":\"Wang Fang\"}],"
                + "\"config\":{\"changeDoctorTime\":240}}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, System.out);
        host.run(List.of("doctor-server " + users));
        server = host.server();
    }

    @Test
    public void testSyncFuncAnswersSuccess() throws Exception {
        Object result = host.call("lanvofen-doctor", "testSyncFunc", "[]");
        assertEquals("success", ((JSONObject) result).getString("code"));
    }

    @Test
    public void initSdkAsksTheServerTimeAndTheRemoteConfig() throws Exception {
        // Cleared first so waitFor below waits for the config this init fetches, not one left by
        // an earlier test.
        RemoteData.clearData();
        host.call("lanvofen-doctor", "initSDK", "[\"9002\"]");
        waitFor(() -> RemoteData.getRemoteData() != null);
        assertTrue(server.requests().contains("POST /login/sdkInitTime"));
        assertTrue(server.requests().contains("GET /sdkConfig/getConfig"));
        // the config came back through the security SDK's cipher and was read
        assertEquals(240 * 1000, RemoteData.getChangeDoctorTime());
    }

    @Test
    public void eitherUsersTokenLogsInOnServerAndImThenCalls() throws Exception {
        // Both users log in one after the other on the same host, so the second login must replace
        // the first user's IM and cache state.
        for (String[] user : new String[][]{{TOKEN_A, "100234"}, {TOKEN_B, "100567"}}) {
            host.call("lanvofen-doctor", "loginWithToken", "[\"" + user[0] + "\", \"9002\"]");
            // Waiting for this exact HH log line puts the checks after the whole login chain has
            // run.
            waitFor(() -> logged("call for token " + user[0]));
            assertEquals(user[1], V2TIMManager.getInstance().getLoginUser());
            assertEquals(Long.parseLong(user[1]), Caches.getUserInfo(page).uuid);
            assertEquals(user[0], Caches.getUserToken(page));
        }
    }

    @Test
    public void unknownTokenEndsInTheServersMessageAndNoCall() throws Exception {
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN_A + "\", \"9002\"]");
        waitFor(() -> logged("call for token " + TOKEN_A));
        // An unknown token sent after a valid login, so the test also shows what happens to the
        // earlier session.
        host.call("lanvofen-doctor", "loginWithToken", "[\"0000UNKNOWN\", \"9002\"]");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("no user has the userToken 0000UNKNOWN"));
        // Checked after the toast, so the failed login has already finished when no call line is
        // found.
        assertFalse(logged("call for token 0000UNKNOWN"));
        // the earlier user's IM session ended with the change of token
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aStatus401FromTheServerLogsInAgainWithTheCachedToken() throws Exception {
        host.call("lanvofen-doctor", "loginWithToken", "[\"0000UNKNOWN\", \"9002\"]");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Counts userInfo posts so far; handling the 401 must add at least one more.
        long logins = userInfoRequests();
        // a session request with a token the server doesn't know: 401
        Location.sendLocation(page, 116.4, 39.9);
        waitFor(() -> userInfoRequests() > logins);
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith(" /user/newLocation")));
        // The cached token is still the unknown one, so the repeated login reused it rather than
        // clearing it.
        assertEquals("0000UNKNOWN", Caches.getUserToken(page));
    }

    private long userInfoRequests() {
        // Logins are counted as exact "POST /user/userInfo" entries in the server's request log.
        return server.requests().stream().filter("POST /user/userInfo"::equals).count();
    }

    private static boolean logged(String text) {
        // Needs an exact message match on the HH tag; a line that only contains the text does not
        // count.
        return ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> text.equals(l.msg));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline; assertTrue fails with "timed out" once it passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs main-thread callbacks posted by background work, and the short sleep
            // lets that work move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
