/*
 * Checks SDK calls that set or read settings against a Robolectric activity. They cover the
 * relation lists, the feedback URL in online and test mode, and the version override chosen by
 * product. The phone-state observer is fed by the system broadcast to check which state changes
 * hang up a call. Tests that switch test mode switch it back off.
 */
package com.galmenix.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.HHRelationConfig;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.config.Version;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.feedback.FeedbackRoute;
import com.galmenix.android.sdk.module.receiver.PhoneCallStateObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SDK calls that set or read its settings, and the phone-state observer fed by the system broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own freshly set-up activity.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void relationsAreTheMaleWomenAndOtherOnesTogether() {
        List<String> all = Arrays.asList(HHRelationConfig.getAllRelations(page));
        List<String> parts = new ArrayList<>(Arrays.asList(HHRelationConfig.getMaleRelations(page)));
        parts.addAll(Arrays.asList(HHRelationConfig.getWomenRelations(page)));
        parts.addAll(Arrays.asList(HHRelationConfig.getOtherRelations(page)));
        // Equal counts plus containment: every grouped relation is in the full list, and the
        // groups hold as many entries as it does.
        assertEquals(all.size(), parts.size());
        assertTrue(all.containsAll(parts));
    }

    @Test
    public void feedbackOpensTheOrdersEvaluationPageOnTheOnlineOrTestHost() {
        // closeTest selects the online host; getNextStartedActivity pops each intent, so the next
        // read sees the following launch.
        HHConfig.closeTest();
        FeedbackRoute.feedback(page, "ORD-1001");
        Intent online = shadowOf(page).getNextStartedActivity();
        assertEquals(HHBrowserAct.class.getName(), online.getComponent().getClassName());
        assertEquals("https://sec.clinic.example/web_mobile/evaluation/home.html?orderId=ORD-1001", online.getStringExtra(SDKRoute.Key.URL));
        HHConfig.openTest();
        FeedbackRoute.feedback(page, "ORD-1002");
        // Test mode is switched off before the assertion, so a failed check does not leave it on
        // for later tests.
        HHConfig.closeTest();
        assertEquals("https://test.clinic.example/web_mobile/evaluation/home.html?orderId=ORD-1002",
                shadowOf(page).getNextStartedActivity().getStringExtra(SDKRoute.Key.URL));
    }

    @Test
    public void onlyTheNamedProductsOverrideTheVersion() {
        // For product 9002, setCommonV leaves the reported version at 7.2.0. With the sound option
        // for 3010, isSound holds and the common version 8.0.1 is reported.
        HHConfig.initFromOption(new HHSDKOptions("9002"));
        Version.setCommonV("8.0.1");
        assertEquals("7.2.0", Version.getVersion());
        HHConfig.initFromOption(HHSDKOptions.defaultSoundOption("3010"));
        assertTrue(HHConfig.isSound());
        Version.setCommonV("8.0.1");
        assertEquals("8.0.1", Version.getVersion());
    }

    @Test
    public void answeredPhoneCallsHangUpAndRingingOrRepeatsDoNot() {
        List<String> hangups = new ArrayList<>();
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // The callback registered here fires once per answered call: ringing adds nothing, the
        // first OFFHOOK adds one, and a repeated OFFHOOK or the return to IDLE adds none.
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(() -> hangups.add("hang up"), true);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, hangups.size());
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(1, hangups.size());
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, hangups.size());
        // an outgoing call, with no user logged in: nothing to hang up
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(() -> hangups.add("hang up"), false);
        // Going from IDLE straight to OFFHOOK, with no RINGING between, is read as dialling out,
        // and the list still holds only the earlier hang-up.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals(PhoneCallStateObserver.PhoneCallStateEnum.DIALING_OUT, PhoneCallStateObserver.getInstance().getPhoneCallState());
        assertArrayEquals(new Object[]{"hang up"}, hangups.toArray());
    }

    /**
     * Broadcasts the phone state and drains the main looper, so the observer has run by the time
     * the test asserts.
     */
    private void phone(String state) {
        page.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
