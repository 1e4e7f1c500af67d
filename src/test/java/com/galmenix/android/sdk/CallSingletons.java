/*
 * Clears static SDK singletons between Robolectric call tests, so each test builds them against
 * its own application. Three instance fields are nulled by reflection and the local call state is
 * released, and tests call reset before anything else.
 */
package com.galmenix.android.sdk;

import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.tim.NewMessage;
import com.galmenix.android.sdk.video.multi.viewModel.MultiReceiver;
import com.galmenix.android.sdk.video.receiver.HHAvChatReceiver;

import org.robolectric.util.ReflectionHelpers;

/** For the call tests: forgets what an earlier test's call left in the SDK's singletons. */
public final class CallSingletons {
    private CallSingletons() {
    }

    /** These keep the first context they are given, which was an earlier test's application; no call is running. */
    public static void reset() {
        for (Class<?> single : new Class<?>[]{HHAvChatReceiver.class, NewMessage.class, MultiReceiver.class}) {
            // ReflectionHelpers writes the static field named instance directly, so it need not be
            // public; a class without a field of that name makes the reset fail.
            ReflectionHelpers.setStaticField(single, "instance", null);
        }
        LocalState.getInstance().release();
    }
}
