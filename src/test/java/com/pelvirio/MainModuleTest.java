/*
 * Checks the watch module's init, scan, connect, disconnect and bonding calls through the host.
 * The watch side is a Watch loaded with two scripted devices, plus Robolectric shadows of the
 * adapter, the devices and the activity. Each test feeds command lines to the host, which prints
 * returns and callbacks into one buffer, and then matches that text or the Watch event list. Bond
 * changes are driven by host lines rather than by the shadows.
 */
package com.pelvirio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.inuker.bluetooth.library.Watch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch module's connection jobs as the app's JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class MainModuleTest {
    private static final String ONE = "D4:6E:0E:21:5A:01";
    private static final String TWO = "D4:6E:0E:21:5A:02";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Activity page;
    private Host host;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, new PrintStream(printed, true, "UTF-8"));
        // Two reachable watches with different signal strengths and names, so the scan results can
        // be told apart; a connect to any other address fails.
        Watch.load(Arrays.asList("device " + ONE + " -58 Watch One", "device " + TWO + " -71 Watch Two"));
    }

    private String run(String... lines) throws Exception {
        host.run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    private static BluetoothDevice device(String mac) {
        // Returns the adapter's device for an address, so a test can set its bond state through
        // the shadow before calling the module.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    @Test
    public void initReturnsTrueAsksForPermissionsAndThenForBluetooth() throws Exception {
        // The adapter is switched off, so once permissions are granted, init must ask to turn
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        String out = run("pelvirio-watch init [\"fn:init\"]");
        assertTrue(out, out.contains("callback init#1 (kept) [true]") && out.contains("return pelvirio-watch.init -> true"));
        // The request code the module passes when it asks for permissions.
        assertEquals(85, shadowOf(page).getLastRequestedPermission().requestCode);
        // each permission asked for is declared in the app's manifest (a phone refuses an undeclared one without asking)
        List<String> declared = Arrays.asList(page.getPackageManager().getPackageInfo(page.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.toString(), declared.containsAll(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions)));

        // Granting answers the pending permission request, and only then is the enable intent
        // started.
        run("permissions grant");
        Intent enable = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
    }

    @Test
    public void scanReportsEachWatchWithNameMacAndRssi() throws Exception {
        // Four scan callbacks are awaited: the start, one for each watch, and the stop.
        String out = run("pelvirio-watch init [\"fn:init\"]", "pelvirio-watch startScanDevice [\"fn:scan\"]", "wait scan 4");
        assertTrue(out, out.contains("callback scan#1 (kept) [{\"name\":\"onSearchStarted\"}]"));
        // Bond state 10 is BOND_NONE and type 0 is DEVICE_TYPE_UNKNOWN in Android; the key order
        // in the JSON is fixed by the output.
        assertTrue(out, out.contains("callback scan#2 (kept) [{\"data\":{\"bondState\":10,\"rssi\":-58,\"bondStateStr\":\"未配对\",\"isConnected\":false,\"type\":0,\"deviceName\":\"Watch One\",\"deviceId\":\"" + ONE + "\"},\"name\":\"onDeviceFounded\"}]"));
        assertTrue(out, out.contains("\"rssi\":-71,") && out.contains("\"deviceName\":\"Watch Two\",\"deviceId\":\"" + TWO + "\""));
        assertTrue(out, out.contains("callback scan#4 (kept) [{\"name\":\"onSearchStopped\"}]"));
    }

    @Test
    public void connectOpensNotifyAndReportsBothStatesButRefusesAMalformedMac() throws Exception {
        String out = run("pelvirio-watch init [\"fn:init\"]",
                "pelvirio-watch connectDevice [\"not-a-mac\", \"fn:connect\"]",
                "pelvirio-watch connectDevice [\"" + TWO + "\", \"fn:connect\"]", "wait connect 2");
        // The malformed address returns false at once and gives no callback, so both connect
        // callbacks belong to the second watch.
        assertTrue(out, out.contains("return pelvirio-watch.connectDevice -> false\nreturn pelvirio-watch.connectDevice -> true"));
        assertTrue(out, out.contains("callback connect#1 (kept) [{\"isoadModel\":false,\"state\":\"SUCCESS\",\"type\":\"connectResponse\"}]"));
        assertTrue(out, out.contains("callback connect#2 (kept) [{\"state\":\"SUCCESS\",\"type\":\"notifyResponse\"}]"));
        // The events are the connection first, then the notify opening.
        assertEquals("connected " + TWO, Watch.events().get(0));
        assertTrue(Watch.events().toString(), Watch.events().get(1).startsWith("notify opened " + TWO));
    }

    @Test
    public void connectToAWatchOutOfReachFailsWithoutOpeningNotify() throws Exception {
        String out = run("pelvirio-watch init [\"fn:init\"]",
                "pelvirio-watch connectDevice [\"D4:6E:0E:21:5A:09\", \"fn:connect\"]", "sleep 50");
        // The unknown address fails to connect, and no notify callback follows.
        assertTrue(out, out.contains("callback connect#1 (kept) [{\"isoadModel\":false,\"state\":\"FAILED\",\"type\":\"connectResponse\"}]"));
        assertFalse(out, out.contains("connect#2"));
        // A failed connect leaves nothing in the Watch event list.
        assertTrue(Watch.events().isEmpty());
    }

    @Test
    public void disconnectWatchDisconnectsTheConnectedWatch() throws Exception {
        run("pelvirio-watch init [\"fn:init\"]", "pelvirio-watch connectDevice [\"" + ONE + "\", \"fn:connect\"]",
                "wait connect 2", "pelvirio-watch disconnectWatch []");
        // The disconnect is the last event, after the connect and the notify opening.
        assertEquals("disconnected " + ONE, Watch.events().get(Watch.events().size() - 1));
    }

    @Test
    public void classicStatusReportsTheAdaptersBondState() throws Exception {
        shadowOf(device(ONE)).setBondState(BluetoothDevice.BOND_BONDED);
        String out = run("pelvirio-watch init [\"fn:init\"]", "permissions grant",
                "pelvirio-watch registeBluetoothConnect [\"" + ONE + "\", \"fn:classic\"]");
        // bondState 12 is BOND_BONDED, read from the adapter's device as set above.
        assertTrue(out, out.contains("callback classic#1 (kept) [{\"bondState\":12,\"isConnected\":false,\"type\":0,\"deviceId\":\"" + ONE + "\"}]"));
    }

    @Test
    public void createBondHandsEachBondChangeOnceAndABondedDeviceAnswersAtOnce() throws Exception {
        // Registering twice with the same function must not double the deliveries. The bond lines
        // then move the device through bonding to bonded, and the last call registers on a device
        // that is already bonded.
        String out = run("pelvirio-watch init [\"fn:init\"]", "permissions grant",
                "pelvirio-watch registeCreateBond [\"" + ONE + "\", \"fn:bond\"]",
                "pelvirio-watch registeCreateBond [\"" + ONE + "\", \"fn:bond\"]",
                "bond " + ONE + " bonding", "bond " + ONE + " bonded", "wait bond 2",
                "pelvirio-watch registeCreateBond [\"" + ONE + "\", \"fn:bonded\"]");
        // 11 is BOND_BONDING and 12 is BOND_BONDED, each delivered once.
        assertTrue(out, out.contains("callback bond#1 (kept) [11]") && out.contains("callback bond#2 (kept) [12]"));
        assertFalse(out, out.contains("bond#3"));
        // A device that is already bonded is answered at once with a type and value object instead
        // of waiting for a change.
        assertTrue(out, out.contains("callback bonded#1 (kept) [{\"type\":\"已配对\",\"value\":12}]"));
    }

    @Test
    public void removeBondHandsTheUnbondToTheCallback() throws Exception {
        shadowOf(device(ONE)).setBondState(BluetoothDevice.BOND_BONDED);
        String out = run("pelvirio-watch init [\"fn:init\"]", "permissions grant",
                "pelvirio-watch registeRemoveBond [\"" + ONE + "\", \"fn:unbond\"]", "bond " + ONE + " none", "wait unbond 1");
        // 10 is BOND_NONE, reached from bonded by the unbond line.
        assertTrue(out, out.contains("callback unbond#1 (kept) [10]"));
    }
}
