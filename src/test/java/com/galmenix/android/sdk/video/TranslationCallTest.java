/*
 * Runs a scripted 1:1 call through Host: a doctor server loaded from start/doctor/translate.json,
 * SDK init and login, and a Doctor that accepts the call and speaks tones, while a separate
 * SpeechServer answers recognition and translation. The test then reads the call screen's text
 * views and the speech server's log. tearDown stops both servers and resets the translate fields
 * of HHConfig, the URL system property and RemoteData, because these are process-wide and would
 * otherwise carry into other tests.
 */
package com.galmenix.android.sdk.video;

import android.app.Activity;
import android.widget.TextView;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.translate.api.TranslateApi;
import com.galmenix.server.SpeechServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live translation in a 1:1 call: the doctor's audio through the RTC stand-in to the speech stand-in and back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class TranslationCallTest {
    private Host host;
    private SpeechServer speech;

    @Before
    public void setUp() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, System.out);
        // Resets the call singletons before the script runs, so the call starts fresh.
        CallSingletons.reset();
        speech = new SpeechServer(System.out);
        speech.start();
        host.run(List.of("doctor-server start/doctor/translate.json", "lanvofen-doctor initSDK [\"9002\"]", "sleep 300"));
    }

    @After
    public void tearDown() throws Exception {
        host.server().stop();
        speech.stop();
        System.clearProperty(TranslateApi.URL_SETTING);
        RemoteData.clearData();
        HHConfig.showTranslate = false;
        HHConfig.translateTargetLang = null;
        HHConfig.translateLocal = true;
    }

    @Test
    public void theDoctorsWordsAreShownTranslatedAndAChangedTargetEndsTheUtteranceAndTakesOver() {
        host.run(List.of("lanvofen-doctor loginWithToken [\"F2A6C1D0E7B94A55\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 600",
                "class:com.galmenix.server.Doctor speak [800, 440]", "sleep 400",
                "class:com.galmenix.server.Doctor speak [400, 880]", "sleep 1800"));
        Activity screen = host.screen();
        // 48000 Hz frames resampled to 16000 Hz keep their length and pitch; for kka the text comes through the translation API
        assertEquals("utterance 2 (400 ms, 880 Hz)", text(screen, R.id.translate_str));
        // The latest utterance fills translate_str and translate_result, and the earlier one is
        // left in tv_result.
        assertEquals("[kka] [cn] utterance 2 (400 ms, 880 Hz)", text(screen, R.id.translate_result));
        assertEquals("[kka] [cn] utterance 1 (800 ms, 440 Hz)", text(screen, R.id.tv_result));
        // a tone cut off by the change of target is still answered, through the end marker
        String frame = "class:com.tencent.trtc.TRTCCloud remoteAudioFrame [" + com.galmenix.server.CallOrders.last().roomId
                + ", \"700001\", \"" + "0040".repeat(960) + "\", 48000]";
        // Two frames are sent, and the click on translate_bg_layout 0 changes the target while
        // they are still pending; they are answered as utterance 3 after the end marker.
        host.run(List.of(frame, frame, "sleep 200", "click translate_bg_layout:0", "sleep 1000",
                "class:com.galmenix.server.Doctor speak [600, 660]", "sleep 1800"));
        List<String> log = speech.log();
        // After the reconnect, utterance numbering starts again at 1, and the new result is tagged
        // [en].
        assertTrue(log.toString(), log.containsAll(List.of("end marker", "result utterance 3 (40 ms, 0 Hz) -> [cn]",
                "connected lang=cn targetLang=en", "connected lang=en targetLang=cn", "result utterance 1 (600 ms, 660 Hz) -> [en]")));
        assertEquals("[en] utterance 1 (600 ms, 660 Hz)", text(screen, R.id.translate_result));
        // Hanging up ends the call before tearDown stops the servers.
        host.run(List.of("click hh_hang_up", "sleep 300"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
