/*
 * Starts the risk reporter with app id YD00000000001 while its config URL and host are blank. It
 * checks that SdkCore stores the id and the blank host, that nothing is reported, and that
 * getToken returns an empty string before init, after init, and after stop and cache clearing.
 */
package com.netease.mobsecurity.rjsb;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The security SDK's risk reporter as an app starts it: its config URL and default host are hidden (blank). */
@RunWith(RobolectricTestRunner.class)
public class WatchmanTest {
    @Test
    public void withNoHostTheReporterIsNotEnabledAndHasNoToken() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Checked before init, so the reporter returns an empty token even when it was never
        // started.
        assertEquals("", watchman.getToken("login"));
        watchman.init(page, "YD00000000001", true);
        SdkCore core = SdkCore.getInstance(page);
        new InitThread(core).run(); // as init's own thread: the blank config URL answers nothing
        assertEquals("YD00000000001", core.appId);
        assertEquals("", core.host);
        // With no host, the callable returns 0 and SdkCore.reported stays false.
        assertEquals(0, new CoreCallable(core).call());
        assertFalse(SdkCore.reported);
        assertEquals("", watchman.getToken("login", 1));
        // The token is checked again after stop and cleanSDKCache, so neither call may make it
        // non-empty.
        watchman.stop();
        watchman.cleanSDKCache();
        assertEquals("", watchman.getToken("login"));
    }
}
