package com.galmenix.android.sdk;

import android.app.Activity;
import android.os.Looper;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.log.PointManager;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.galmenix.android.sdk.log.VideoNetLog;
import com.galmenix.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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

/** The SDK's public calls that no module makes, after a login, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    static final String TOKEN = "F2A6C1D0E7B94A55";
    private Activity page;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\"}]}");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        host.run(List.of("doctor-server " + users));
        server = host.server();
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN + "\", \"9002\"]");
        waitFor(() -> logged("call for token " + TOKEN));
    }

    @Test
    public void locationIsHeldUntilClosed() throws Exception {
        Location.sendLocation(page, 116.4, 39.9);
        waitFor(() -> server.location(TOKEN) != null);
        assertEquals("116.4,39.9", server.location(TOKEN));
        Location.closeLocation(page);
        waitFor(() -> server.location(TOKEN) == null);
    }

    @Test
    public void eachLogLandsAtItsPath() throws Exception {
        SystemNetLog.send(page, Maps.of("action", "login"));
        PointManager.addCommonAction(page, "video_doctor_to_video", "el1", null);
        VideoNetLog.send(page, Maps.of("info", "camera"));
        waitFor(() -> String.join("\n", server.logs()).matches("(?s)(?=.*action=login)(?=.*ea=video_doctor_to_video)(?=.*info=camera).*"));
        String logs = String.join("\n", server.logs());
        assertTrue(logs, logs.contains("/common-log/logo.png {") && logs.contains("action=login"));
        assertTrue(logs, logs.matches("(?s).*/point-log/ \\{[^\n]*ea=video_doctor_to_video.*")
                && logs.contains("el=el1") && logs.contains("tid=" + TOKEN));
        assertTrue(logs, logs.contains("/informationFlow/log {") && logs.contains("info=camera"));
    }

    @Test
    public void statLogsAreSkippedInTestModeAndPointsOnlyFromThePatientApp() throws Exception {
        BaseConfig.isTest = true;
        SystemNetLog.send(page, Maps.of("action", "skipped"));
        BaseConfig.isTest = false;
        PointManager.addAction(page, PointManager.pointToVoice, null);
        SystemNetLog.send(page, Maps.of("action", "sent"));
        waitFor(() -> String.join("\n", server.logs()).contains("action=sent"));
        String logs = String.join("\n", server.logs());
        assertFalse(logs.contains("action=skipped"));
        assertFalse(logs.contains(PointManager.pointToVoice));
    }

    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> text.equals(l.msg));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
