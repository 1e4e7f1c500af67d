/*
 * Drives the watch module through the host's command lines against a scripted watch and a local
 * device-info server, and checks the password handshake, the profile write and the step read. Each
 * test loads a script of replies into Watch, then run connects and issues the calls. The host
 * prints every return and callback into one growing buffer, which the assertions search.
 * Watch.events() records connects, writes and drops in order, so an event's position carries
 * meaning. The server refuses the uploaded details, which drops the watch, and awaitRefusal lets
 * the main looper run until that drop is seen.
 */
package com.pelvirio;

import android.app.Activity;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.server.DeviceInfoServer;
import com.inuker.bluetooth.library.Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.codec.DeviceFeatureChecker;
import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch module's password handshake, which the device-info (licence) server stand-in refuses, and
 * the profile and step jobs on a connected watch stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainModuleHandshakeTest {
    private static final String MAC = "D4:6E:0E:21:5A:01";
    private static final String PAGE_1 = "A7 01 01 01 00 01 01 01 01 0A 01 01 01 01 00 01 01 05 00 01";
    private static final String PAGE_3 = "A7 01 32 00 01 00 01 00 01 00 00 00 00 00 00 01 02 00 00 03";
    private static final String PAGE_4 = "A7 01 01 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 04";
    /**
     * Collects everything the host prints during the whole test and is never reset, so a later run
     * also returns the output of earlier runs.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * JUnit builds a new test instance for each test method, so each test starts and stops its own
     * server.
     */
    private final DeviceInfoServer server = new DeviceInfoServer(System.out);
    private Activity page;
    private Host host;
    /**
     * Running total of connect callbacks to wait for. Each connect yields a connect callback and a
     * notify callback, so the total grows by two per run.
     */
    private int connects;

    @Before
    public void setUp() throws Exception {
        // An activity taken through its lifecycle. It is the host's context and the owner of the
        // shared preferences the module writes.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, new PrintStream(printed, true, "UTF-8"));
        // Started before any run, so the upload that follows the handshake finds the server
        // listening.
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the main thread run until the refusal of the device-info server has dropped the watch. */
    private static void awaitRefusal() throws InterruptedException {
        // Idles the main looper every 10 ms, because the drop is delivered on it. After 5 seconds
        // it gives up silently, and the caller's later assertions then report the missing drop.
        for (long end = System.currentTimeMillis() + 5000; !Watch.events().contains("disconnected " + MAC) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Connects (again) to a watch that answers as the script lines say, then runs the calls. */
    private String run(List<String> script, String... calls) throws Exception {
        List<String> lines = new ArrayList<>(script);
        // The device line is put at the front, so the watch with this address exists in every
        // script a test passes.
        lines.add(0, "device " + MAC + " -58 Watch One");
        Watch.load(lines);
        // The wait count is cumulative because callback numbers keep counting per function name
        // across runs: the first run waits for connect 2, and a second run in the same test waits
        // for connect 4.
        List<String> all = new ArrayList<>(Arrays.asList("pelvirio-watch init [\"fn:init\"]",
                "pelvirio-watch connectDevice [\"" + MAC + "\", \"fn:connect\"]", "wait connect " + (connects += 2)));
        all.addAll(Arrays.asList(calls));
        host.run(all);
        // Returns the whole buffer, earlier runs included. This is why tests cut it at a callback
        // label or use a fresh function name.
        return printed.toString("UTF-8");
    }

    private static String handshake(String page2) {
        // The password reply is followed by the function pages in order, and only the second page
        // differs between tests.
        return "reply A1 01 00 00 00 00 -> A1 01 01 2C 01 05 00 03; " + PAGE_1 + "; " + page2 + "; " + PAGE_3 + "; " + PAGE_4;
    }

    @Test
    public void confirmDevicePwdReportsThePwdDataAndTheFunctionPagesAndStoresTheOriginProtocol() throws Exception {
        // Five pwd callbacks are awaited. The A2 and AD reply lines answer the reads that follow
        // an accepted password, and the sleep gives their log lines time to appear.
        String out = run(Arrays.asList(handshake("A7 01 03 0A 01 05 02 01 03 01 03 00 01 01 00 01 04 01 00 02"),
                        "reply A2 02 -> A2 02 01 01 01 02",
                        "reply AD 02 -> AD 01 01 01 01 02 00 00 00 00 00 00 00 00 00 00 00 00 00 00; AD 01 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 10"),
                "pelvirio-watch confirmDevicePwd [\"fn:pwd\"]", "wait pwd 5", "sleep 50");
        assertTrue(out, out.contains("callback pwd#1 (kept) [{\"pwdData\":{\"deviceNumber\":300,\"deviceTestVersion\":\"0.3\",\"deviceVersion\":\"1.5\",\"status\":\"SUCCESS\"},\"type\":\"onPwdDataChange\"}]"));
        assertTrue(out, out.contains("callback pwd#5 (kept) [{\"data\":{") && out.contains("\"type\":\"onFunctionSupportDataChange\"}]"));
        // Cutting the output at the fifth callback keeps the field checks on the function-support
        // table alone.
        String table = out.substring(out.indexOf("callback pwd#5"));
        assertTrue(table, table.contains("\"originProtcolVersion\":3,") && table.contains("\"wathcDay\":3,")
                && table.contains("\"contactMsgLength\":10,") && table.contains("\"precisionSleep\":\"SUPPORT\"")
                && table.contains("\"watchUiServerCount\":3,") && table.contains("\"worldClock\":\"SUPPORT\""));
        // The origin protocol read from the pages must also be persisted, not only reported in the
        // callback.
        assertEquals(3, VpSpGetUtil.getVpSpVariInstance(page).getOriginProtocolVersion());
        // The support flags that the feature checks read from the same store.
        assertTrue(page.getSharedPreferences(VpSpGetUtil.PREFERENCES, 0).getBoolean("is_support_world_clock", false));
        // The default here is true, so a false result proves the flag was written as false rather
        // than left missing.
        assertFalse(page.getSharedPreferences(VpSpGetUtil.PREFERENCES, 0).getBoolean("is_support_blood_glucose_adjusting", true));
        // The password with 24-hour time, then the reads of the social-message and custom switches once it was accepted.
        assertTrue(Watch.events().toString(), Watch.events().get(2).startsWith("write " + MAC + " A10100000000011A"));
        // Only membership is checked, not the order of the two reads.
        assertTrue(Watch.events().toString(), Watch.events().containsAll(Arrays.asList("write " + MAC + " AD02000000000000000000000000000000000000",
                "write " + MAC + " A202000000000000000000000000000000000000")));
        assertTrue(logged("confirmDevicePwd.onSocialMsgSupportDataChange: FunctionSocailMsgData{phone=SUPPORT_OPEN, msg=SUPPORT_OPEN, wechat=SUPPORT_OPEN, qq=SUPPORT_CLOSE, sina=UNSUPPORT,"));
        assertTrue(logged("confirmDevicePwd.onSocialMsgSupportDataChange2: FunctionSocailMsgData{phone=SUPPORT_OPEN,") && logged("tikTok=SUPPORT_OPEN, telegram=UNSUPPORT,"));
        assertTrue(logged("confirmDevicePwd.OnSettingDataChange: CustomSettingData{metricSystem=SUPPORT_OPEN, twentyFourHour=SUPPORT_OPEN, autoHeartDetect=SUPPORT_OPEN, autoBpDetect=SUPPORT_CLOSE}"));


        // The device-info server got the watch's details and refused: the refusal is cached for device 300,
        // the grant-gated checks answer false and the watch is dropped.
        awaitRefusal();
        // The server's first upload is the one this handshake sent.
        Map<String, String> upload = server.uploads().get(0);
        assertEquals(Arrays.asList("300", "0.3", MAC), Arrays.asList(upload.get("DeviceNumber"), upload.get("DeviceTestVersion"), upload.get("Mac")));
        VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(page);
        assertEquals("300", stored.getDeviceNumber());
        // A non-empty entry for device 300 is the cached refusal that the feature checks below
        // read.
        assertFalse(stored.getUpdateInfo("300").isEmpty());
        assertFalse(new DeviceFeatureChecker(stored, page).isBasicTypeAllowed());
        assertFalse(new DeviceFeatureChecker(stored, page).isWomenSettingSupported());
        assertTrue(Watch.events().toString(), Watch.events().contains("disconnected " + MAC));
        // The static flag is read after the drop, so it shows the state that remains once the
        // watch is gone.
        assertFalse(VPOperateManager.isPasswordConfirmBack);
    }

    @Test
    public void otherPageBytesGiveOtherValues() throws Exception {
        String out = run(Arrays.asList(handshake("A7 00 04 05 00 00 01 00 00 00 05 00 00 00 00 00 00 00 00 02")),
                "pelvirio-watch confirmDevicePwd [\"fn:pwd\"]", "wait pwd 5");
        String table = out.substring(out.indexOf("callback pwd#5"));
        assertTrue(table, table.contains("\"originProtcolVersion\":5,") && table.contains("\"wathcDay\":4,")
                && table.contains("\"contactMsgLength\":5,") && table.contains("\"precisionSleep\":\"UNSUPPORT\""));
        assertEquals(5, VpSpGetUtil.getVpSpVariInstance(page).getOriginProtocolVersion());
        // Waiting for the drop here lets the refusal finish while the server is still running,
        // before tearDown stops it.
        awaitRefusal();
    }

    @Test
    public void aRefusedPasswordReachesTheListenerAsAFailureAndReadsNothingMore() throws Exception {
        // A short refusing reply; the sleep leaves time for any further writes to show up.
        String out = run(Arrays.asList("reply A1 -> A1 00"), "pelvirio-watch confirmDevicePwd [\"fn:pwd\"]", "wait pwd 1", "sleep 50");
        assertTrue(out, out.contains("callback pwd#1 (kept) [{\"pwdData\":{\"deviceNumber\":0,\"status\":\"FAIL\"},\"type\":\"onPwdDataChange\"}]"));
        assertFalse(VPOperateManager.isPasswordConfirmBack);
        // The three events are the connect, the notify opening and the password write, so no read
        // followed the refusal.
        assertEquals(3, Watch.events().size());
    }

    @Test
    public void syncPersonInfoWritesTheProfileAndReportsTheWatchsStatus() throws Exception {
        String profile = "{\"sex\":0,\"height\":165,\"weight\":52,\"age\":41,\"stepAim\":12000,\"sleepAim\":450}";
        String out = run(Arrays.asList("reply A3 01 -> A3 01 01"),
                "pelvirio-watch syncPersonInfo [" + profile + ", \"fn:person\"]", "wait person 1");
        assertTrue(out, out.contains("callback person#1 (kept) [{\"status\":\"SUCCESS\"}]"));
        // The exact frame is compared, so any change to the field order or encoding of the profile
        // fails here.
        assertEquals("write " + MAC + " A30100A534292EE001C200000000000000000000", Watch.events().get(2));

        // A second run connects again with a refusing reply. The new function name keeps this
        // callback's numbering at 1.
        out = run(Arrays.asList("reply A3 01 -> A3 01 00"), "pelvirio-watch syncPersonInfo [" + profile + ", \"fn:refused\"]", "wait refused 1");
        assertTrue(out, out.contains("callback refused#1 (kept) [{\"status\":\"FAIL\"}]"));
    }

    @Test
    public void readStepReportsTheStepsDistanceAndKcalOfTheFrame() throws Exception {
        String out = run(Arrays.asList("reply A8 -> A8 00 10 27 00 00 D2 04 00 00 7B 00 00 00 00 00 00 00 00 00"),
                "pelvirio-watch readStep [\"fn:step\"]", "wait step 1");
        assertTrue(out, out.contains("callback step#1 (kept) [{\"calcType\":2,\"dis\":1.234,\"kcal\":12.3,\"step\":10000}]"));

        // A field the watch has no value for (FFFFFFFF) counts as 0.
        out = run(Arrays.asList("reply A8 -> A8 00 FF FF FF FF D2 04 00 00 7B 00 00 00 00 00 00 00 00 00"),
                "pelvirio-watch readStep [\"fn:unset\"]", "wait unset 1");
        // Distance and kcal keep their earlier values, which shows the unset marker affects only
        // the step field.
        assertTrue(out, out.contains("callback unset#1 (kept) [{\"calcType\":2,\"dis\":1.234,\"kcal\":12.3,\"step\":0}]"));
    }

    private static boolean logged(String text) {
        // Matches messages on the weex tag by substring, so a message only needs to contain the
        // text.
        return ShadowLog.getLogsForTag("weex").stream().anyMatch(item -> item.msg.contains(text));
    }
}
