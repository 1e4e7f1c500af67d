/*
 * Tests the chip authentication against a scripted watch. openChipChannel loads a device line, the
 * challenge exchange and any extra replies into Watch, connects JLBleDataManager and drains the
 * main looper. authenticate then starts RcspAuthManager and collects the listener's outcomes.
 * Script lines take the form "reply <request> -> <answer>", so each test decides how the watch
 * answers the phone's frames. openChipChannel is public and static so the dial test can open the
 * same channel.
 */
package com.inuker.bluetooth.library.jieli;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.Watch;
import com.inuker.bluetooth.library.jieli.sender.JLBleDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chip authentication runs over the watch's chip channel, answered only by the watch script. */
@RunWith(RobolectricTestRunner.class)
public class RcspAuthManagerTest {
    public static final String MAC = "D4:6E:0E:21:5A:01";
    /** The watch's challenge 00..0F and the phone's answer to it. */
    public static final String CHALLENGE = "reply 00 -> 01 000102030405060708090A0B0C0D0E0F";
    public static final String ANSWER = "02BE45CB2605BF36BEBDE684841A28F0FD";

    public static void openChipChannel(String... script) {
        // The device and challenge lines always come before the caller's lines, so the challenge
        // exchange is answered first.
        List<String> lines = new ArrayList<>(Arrays.asList("device " + MAC + " -60 Watch One", CHALLENGE));
        lines.addAll(Arrays.asList(script));
        Watch.load(lines);
        // The callback fails the test if the connection reports any code but 0.
        JLBleDataManager.getInstance().connect(RuntimeEnvironment.getApplication(), MAC, code -> assertEquals(0, code));
        // Idling runs the queued connection callbacks before the caller continues.
        shadowOf(getMainLooper()).idle();
    }

    private List<String> authenticate() {
        // Filled by the listener; because the looper is idled before returning, a one-entry list
        // means exactly one outcome was reported.
        List<String> results = new ArrayList<>();
        RcspAuthManager.getInstance().startAuth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), new RcspAuthManager.RcspAuthListener() {
            @Override
            public void onRcspAuthSuccess() {
                results.add("success");
            }

            @Override
            public void onRcspAuthFailed() {
                results.add("failed");
            }
        });
        shadowOf(getMainLooper()).idle();
        return results;
    }

    @Test
    public void theWatchAcceptingTheAnswerPassesTheAuth() {
        openChipChannel("reply " + ANSWER + " -> 03 00");
        assertEquals(Arrays.asList("success"), authenticate());
        assertTrue(RcspAuthManager.getInstance().isAuthPass());
        // The phone must have written the 00 request, answered by the challenge, and then the
        // answer itself.
        assertTrue(Watch.events().containsAll(Arrays.asList("write " + MAC + " 00", "write " + MAC + " " + ANSWER)));
    }

    @Test
    public void aRefusalOrAnUnexpectedFrameFailsTheAuth() {
        // The watch answers the phone's 02 frame with status 05 instead of the 00 that passes.
        openChipChannel("reply 02 -> 03 05");
        assertEquals(Arrays.asList("failed"), authenticate());
        assertFalse(RcspAuthManager.getInstance().isAuthPass());

        // The reply frame 7F does not match the 03 reply that the passing case expects.
        openChipChannel("reply 02 -> 7F");
        assertEquals(Arrays.asList("failed"), authenticate());
        assertFalse(RcspAuthManager.getInstance().isAuthPass());
    }
}
