/*
 * Runs the watch module's health reads against script files, and every test first does a full
 * connect and password handshake. run loads a script, optionally rewrites its lines, connects and
 * confirms the password. If no refusal for device 300 is cached yet, it waits for the server's
 * refusal to drop the watch, then connects again before the calls. Callback names carry a run
 * counter, so the waits of different runs in one test never count each other's callbacks.
 * Assertions cut the shared output at callback labels and check the last watch writes and the
 * MainModule log lines.
 */
package com.pelvirio;

import android.app.Activity;
import android.os.Looper;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch module's health-data jobs against the watch scripts of the start (start/watch/health.txt:
 * two nights of sleep, two days of 5-minute records, origin protocol 0; health-v3.txt: protocol 3
 * with HRV packets). The device-info server stand-in refuses the first handshake, which drops the watch:
 * the reads connect again and run behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainModuleHealthTest {
    private static final String MAC = "D4:6E:0E:21:5A:01";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final DeviceInfoServer server = new DeviceInfoServer(System.out);
    private Activity page;
    private Host host;
    /**
     * Counts calls to run. It is appended to callback names, so each run's connect and pwd waits
     * start again from callback 1.
     */
    private int runs;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(page, new PrintStream(printed, true, "UTF-8"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Loads the script (with the replacements, pairs of old and new text), connects, confirms the password, connects
     * again after the device-info server's refusal (the day's first handshake) and runs the calls.
     */
    private String run(String script, List<String> calls, String... replace) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(script))) {
            // Replacements come in old/new pairs, and all of them are applied to every line in
            // order; an odd count fails at replace[i + 1].
            for (int i = 0; i < replace.length; i += 2) {
                line = line.replace(replace[i], replace[i + 1]);
            }
            lines.add(line);
        }
        Watch.load(lines);
        runs++;
        // Read before the handshake. An empty entry means no refusal is cached yet, so this run's
        // handshake is expected to be refused and to drop the watch.
        boolean refused = VpSpGetUtil.getVpSpVariInstance(page).getUpdateInfo("300").isEmpty();
        host.run(Arrays.asList("pelvirio-watch init [\"fn:init\"]",
                "pelvirio-watch connectDevice [\"" + MAC + "\", \"fn:connect" + runs + "\"]", "wait connect" + runs + " 2",
                "pelvirio-watch confirmDevicePwd [\"fn:pwd" + runs + "\"]", "wait pwd" + runs + " 2"));
        // Skipped when a refusal was already cached, since the watch is then not dropped.
        // Otherwise it idles the main looper for up to 5 seconds until the drop appears.
        for (long end = System.currentTimeMillis() + 5000; refused && !Watch.events().contains("disconnected " + MAC) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second connect, under the name again, keeps its callbacks apart from those of the
        // first connect.
        List<String> all = new ArrayList<>(Arrays.asList("pelvirio-watch connectDevice [\"" + MAC + "\", \"fn:again" + runs + "\"]", "wait again" + runs + " 2"));
        all.addAll(calls);
        host.run(all);
        // Returns all output of the test so far, earlier runs included.
        return printed.toString("UTF-8");
    }

    private static String after(String out, String from) {
        // If the label is absent, indexOf gives -1 and substring throws, so a missing callback
        // fails the test with an exception rather than an assertion message.
        return out.substring(out.indexOf(from));
    }

    @Test
    public void readAllHealthDataReportsBothNightsThenTheFiveMinuteRecords() throws Exception {
        String out = run("start/watch/health.txt", Arrays.asList("pelvirio-watch readAllHealthData [\"fn:health\"]", "wait health 5"));
        // The first callback is the latest night, whose dates run from yesterday evening into this
        // morning.
        String night = after(out, "callback health#1 ");
        assertTrue(night, night.startsWith("callback health#1 (kept) [{\"allSleepTime\":420,") && night.contains("\"deepSleepTime\":120,\"lowSleepTime\":300,")
                && night.contains("\"sleepLine\":\"11001210\",\"sleepQulity\":4,") && night.contains("\"wakeCount\":2}]"));
        assertTrue(night, night.contains("\"dateAndClockForDb\":\"" + date(-1) + "-23:10\"") && night.contains("\"dateAndClockForDb\":\"" + date(0) + "-07:05\""));
        String before = after(out, "callback health#2 ");
        // The second callback is the night before, dated yesterday.
        assertTrue(before, before.startsWith("callback health#2 (kept) [{\"allSleepTime\":570,\"date\":\"" + date(-1) + "\",\"deepSleepTime\":90,")
                && before.contains("\"sleepLine\":\"011\""));
        assertTrue(out, after(out, "callback health#3 ").contains("\"rateValue\":72,\"sportValue\":10,\"stepValue\":100},\"type\":\"睡眠5分钟原始数据\"}]"));
        assertTrue(out, after(out, "callback health#4 ").contains("\"highValue\":122,\"lowValue\":82,"));
        assertTrue(out, after(out, "callback health#5 ").contains("\"date\":\"" + date(-1) + "\",\"disValue\":0.5,"));
        // Sleep asks for each night, then the origin data for each day from packet 1.
        assertEquals(Arrays.asList("write " + MAC + " E000", "write " + MAC + " E001", "write " + MAC + " D1010000", "write " + MAC + " D1010001"),
                Watch.events().subList(Watch.events().size() - 4, Watch.events().size()));
    }

    @Test
    public void withoutPreciseSleepTheNightsComeInTheOldFormatAndANightWithoutSleepIsLeftOut() throws Exception {
        // The first pair rewrites bytes of a function page and the second rewrites a sleep frame
        // of the script. Only three callbacks are then awaited.
        String out = run("start/watch/health.txt", Arrays.asList("pelvirio-watch readAllHealthData [\"fn:health\"]", "wait health 3"),
                "01 01 00 01 04 01 00 02", "01 00 00 01 04 01 00 02",
                "E0 00 00 01 16 1E 06 2D 5A 00 E0 01", "E0 00 00 01 16 1E 06 2D 00 00 00 00");
        assertTrue(out, out.contains("\"sleepTag\":0,"));
        // The slice ends at the second callback, so a sleepLine in a later callback cannot satisfy
        // the check.
        String night = out.substring(out.indexOf("callback health#1 "), out.indexOf("callback health#2 "));
        assertTrue(night, night.startsWith("callback health#1 (kept) [{\"allSleepTime\":420,") && !night.contains("sleepLine"));
        // The second callback is already the five-minute data, which shows that only one night was
        // reported.
        assertTrue(out, after(out, "callback health#2 ").contains("\"type\":\"睡眠5分钟原始数据\""));
    }

    @Test
    public void readOriginDataUnderProtocol0GivesEachRecordAndTheDaysHalfHours() throws Exception {
        // Under protocol 0, callback 1 carries a record, and callbacks 3 and 5 carry the half-hour
        // summaries of today and of yesterday.
        String out = run("start/watch/health.txt", Arrays.asList("pelvirio-watch readOriginDataMain [\"" + MAC + "\", \"fn:origin\"]", "wait origin 5"));
        assertTrue(out, after(out, "callback origin#1 ").contains("\"packageNumber\":1,\"rateValue\":72,") && out.contains("\"type\":\"日常5分钟全部原始数据\"}]"));
        String halfHour = after(out, "callback origin#3 ");
        assertTrue(halfHour, halfHour.startsWith("callback origin#3 (kept) [{\"allStep\":300,\"date\":\"" + date(0) + "\",\"halfHourBps\":[{\"highValue\":120,\"lowValue\":80,"));
        assertTrue(halfHour, halfHour.contains("\"halfHourRateDatas\":[{\"ecgCount\":0,\"ppgCount\":0,\"rateValue\":74,")
                && halfHour.contains("\"halfHourSportDatas\":[{\"calValue\":1.5,\"disValue\":0.24,\"sportValue\":30,\"stepValue\":300,"));
        // Yesterday's summary has an empty blood-pressure list, so a day without readings still
        // gets a summary.
        assertTrue(out, after(out, "callback origin#5 ").startsWith("callback origin#5 (kept) [{\"allStep\":300,\"date\":\"" + date(-1) + "\",\"halfHourBps\":[],"));
        // The log line is matched exactly and names yesterday's date.
        assertTrue(ShadowLog.getLogsForTag("MainModule").toString(), logged("日常全部数据在手表中的标志位:1数据的日期:" + date(-1) + "当天数据的总包数:1此包的位置:1"));
        assertTrue(logged("全部读取结束"));
    }

    @Test
    public void readOriginDataUnderProtocol3GivesListsWithHrvAndSpo2() throws Exception {
        // Twelve callbacks are expected: progress values, the record lists, the HRV lists and a
        // final completion that carries the device address.
        String out = run("start/watch/health-v3.txt", Arrays.asList("pelvirio-watch readOriginDataMain [\"" + MAC + "\", \"fn:origin\"]", "wait origin 12"));
        assertTrue(out, out.contains("callback origin#1 (kept) [\"日常全部返回读取的进度:0.25\"]") && out.contains("callback origin#2 (kept) [\"日常全部返回读取的进度:0.5\"]"));
        String list = after(out, "callback origin#3 ");
        assertTrue(list, list.contains("\"oxygens\":[98],\"packageNumber\":1,\"ppgs\":[72],") && list.contains("\"oxygens\":[97],\"packageNumber\":2,\"ppgs\":[76],"));
        assertTrue(out, after(out, "callback origin#4 ").contains("\"oxygenValue\":98},") && out.contains("\"type\":\"日常血氧全部数据\"}]"));
        assertTrue(out, after(out, "callback origin#5 ").contains("\"halfHourRateDatas\":[{\"ecgCount\":0,\"ppgCount\":2,\"rateValue\":74,"));
        // Each day's HRV records of the watch's D9 frames, as the list the SDK delivers.
        assertTrue(out, after(out, "callback origin#6 ").startsWith("callback origin#6 (kept) [{\"data\":[{\"allCurrentPackNumber\":1,")
                && after(out, "callback origin#6 ").contains("\"data\":\"[80, 82, 79, 81, 83, 80, 82, 79, 81, 83]\",\"date\":\"" + date(0) + "\"")
                && after(out, "callback origin#6 ").contains("\"type\":\"日常hrv全部数据\"}]"));
        assertTrue(out, after(out, "callback origin#10 ").contains("\"data\":\"[90, 92, 88, 90, 91, 90, 92, 88, 90, 91]\",\"date\":\"" + date(-1) + "\""));
        // An empty oxygen list is still delivered rather than skipped.
        assertTrue(out, out.contains("callback origin#8 (kept) [{\"data\":[],\"type\":\"日常血氧全部数据\"}]"));
        assertTrue(out, out.contains("callback origin#12 (kept) [{\"type\":\"全部读取结束\",\"deviceId\":\"" + MAC + "\"}]"));
        // The HRV frames are requested for both days.
        assertTrue(Watch.events().toString(), Watch.events().containsAll(Arrays.asList("write " + MAC + " D9010000", "write " + MAC + " D9010001")));
    }

    @Test
    public void theSingleDayReadStartsAtThePacketPositionAndAnEmptyDayCompletesWithNoRecords() throws Exception {
        // Position 2 makes the read of today begin at the second packet.
        String out = run("start/watch/health-v3.txt", Arrays.asList(
                "pelvirio-watch readOriginDataSingleDayMain [\"fn:single\", {\"day\":0,\"position\":2,\"deviceId\":\"" + MAC + "\"}]", "wait single 6"));
        // The request written to the watch carries the start position.
        assertTrue(Watch.events().toString(), Watch.events().contains("write " + MAC + " D1020000"));
        String list = after(out, "callback single#1 ");
        // Only packet 2 appears in the list, so packet 1 was skipped, while allPackage still
        // reports 2.
        assertTrue(list, list.startsWith("callback single#1 (kept) [{\"data\":[{\"allPackage\":2,") && list.contains("\"packageNumber\":2,") && !list.contains("\"packageNumber\":1,"));
        assertTrue(out, out.contains("callback single#6 (kept) [{\"type\":\"全部读取结束\",\"deviceId\":\"" + MAC + "\"}]"));

        // This second run finds the refusal already cached, so no drop is awaited. A fixed sleep
        // replaces a wait because no callback is expected for a day without data.
        out = run("start/watch/health.txt", Arrays.asList(
                "pelvirio-watch readOriginDataSingleDayMain [\"fn:empty\", {\"day\":2,\"deviceId\":\"" + MAC + "\"}]", "sleep 100"));
        assertTrue(Watch.events().toString(), Watch.events().contains("write " + MAC + " D1010002"));
        // An empty day delivers no callback at all, and its end shows only in the log.
        assertFalse(out, out.contains("callback empty#"));
        assertTrue(logged("全部读取结束"));
    }

    private static boolean logged(String message) {
        // Unlike the substring match in the handshake tests, this requires the whole message to be
        // equal.
        return ShadowLog.getLogsForTag("MainModule").stream().anyMatch(item -> item.msg.equals(message));
    }

    private static String date(int offset) {
        // Offsets are in days from the run's own date, so 0 gives today and -1 gives yesterday.
        return app.codec.DateUtil.getDateOffsetByDays(offset);
    }
}
