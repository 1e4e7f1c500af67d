/*
 * Drives whole call scenarios through Host, which runs a script of commands. The commands start
 * the doctor server from a user file, initialise and log in the SDK, sleep, call doctor actions on
 * the server side and click views. The first test reaches a talking call, then broadcasts phone
 * states and checks that only answering the phone fires the hang-up listeners and the doctor's
 * hang-up signal. The second has the doctor offer a call twice and checks that the accept and
 * refuse buttons reach the callback listener in that order.
 */
package com.galmenix.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galmenix.android.sdk.listener.HHCallbackListener;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's call listeners: a phone call answered during a call to a doctor hangs it up, and the hang-up
 * names the order and the call's minutes; the user's answer to an expert's call reaches the callback listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHangUpTest {
    @Before
    public void setUp() {
        // Runs before any Host is built, so the SDK singletons pick up this test's application
        // rather than one left by an earlier test.
        CallSingletons.reset();
    }

    @Test
    public void anAnsweredPhoneCallHangsUpTheRunningCall() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        List<String> hangups = new ArrayList<>();
        // Both listeners append to one list, so the final assertion checks their order as well as
        // their text: the plain hang-up first, then the order id and the interval.
        HHVideoNotification.setHangupInfoListener((orderId, interval) -> hangups.add(orderId + " " + interval));
        HHVideoNotification.addHangupListener(() -> hangups.add("hung up"));
        // Starts from idle so the later RINGING and OFFHOOK broadcasts are changes from a known
        // state.
        phone(page, TelephonyManager.EXTRA_STATE_IDLE);
        // The sleeps give the server and SDK threads time to log in and connect; after the doctor
        // accepts, the last order should be in the talking state.
        host.run(List.of("doctor-server start/doctor/users.json", "lanvofen-doctor initSDK [\"9002\"]", "sleep 1000",
                "lanvofen-doctor loginWithToken [\"F2A6C1D0E7B94A55\", \"9002\"]", "sleep 2000",
                "class:com.galmenix.server.Doctor accept []", "sleep 1000"));
        CallOrders.Order order = CallOrders.last();
        assertEquals("talking", order.status);
        phone(page, TelephonyManager.EXTRA_STATE_RINGING);
        host.run(List.of("sleep 500"));
        // Ringing alone hangs nothing up; only answering the phone does.
        assertEquals(0, hangups.size());
        phone(page, TelephonyManager.EXTRA_STATE_OFFHOOK);
        host.run(List.of("sleep 1000"));
        // A call this short is reported with an interval of 0.
        assertEquals(List.of("hung up", order.orderId + " 0"), hangups);
        // the doctor got the hang-up signal
        assertTrue(Doctor.inbox().contains("hangup " + order.orderId));
    }

    @Test
    public void theAnswerToAnExpertsCallReachesTheCallbackListener() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        List<String> answers = new ArrayList<>();
        HHVideoNotification.addCallbackListener(new HHCallbackListener() {
            @Override
            public void onRefuse() {
                answers.add("refuse");
            }

            @Override
            public void onAccept() {
                answers.add("accept");
            }
        });
        // The doctor refuses once, then offers twice for user 100234. The first offer is accepted
        // and hung up with hh_hang_up, which leaves the second offer free to be refused, giving
        // accept then refuse.
        host.run(List.of("doctor-server start/doctor/users.json", "lanvofen-doctor initSDK [\"9002\"]", "sleep 1000",
                "lanvofen-doctor loginWithToken [\"F2A6C1D0E7B94A55\", \"9002\"]", "sleep 2000",
                "class:com.galmenix.server.Doctor refuse []", "sleep 1000",
                "class:com.galmenix.server.Doctor offer [100234]", "sleep 800", "click expert_accept", "sleep 1000",
                "click hh_hang_up", "sleep 1000",
                "class:com.galmenix.server.Doctor offer [100234]", "sleep 800", "click expert_refuse", "sleep 1000"));
        assertEquals(List.of("accept", "refuse"), answers);
    }

    /**
     * Sends the system phone-state broadcast and drains the main looper, so registered receivers
     * run before the caller asserts.
     */
    private static void phone(Activity page, String state) {
        page.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
