/*
 * Tests FatInsertBgTask end to end. insert authenticates the chip channel with the accepting
 * script from RcspAuthManagerTest and writes a 450-byte file of zeros. It runs the task against
 * WatchManager and returns the TestError given to onTestNext once the main looper is drained. Each
 * test's script lines choose the watch's replies to the task's requests, so the success and
 * failure paths differ only in those replies. Progress log lines gather in logs.
 */
package com.inuker.bluetooth.library.jieli.dial;

import android.bluetooth.BluetoothAdapter;

import com.inuker.bluetooth.library.Watch;
import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.jieli.RcspAuthManagerTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A custom background goes to the watch in chunks after the chip auth, then becomes the watch face's background. */
@RunWith(RobolectricTestRunner.class)
public class FatInsertBgTaskTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Not cleared between insert calls, so within one test it holds the logs of every run.
     */
    private final List<String> logs = new ArrayList<>();

    private TestError insert(String... script) throws Exception {
        String[] lines = new String[script.length + 1];
        // The accepting auth reply comes first, ahead of the replies the task needs.
        lines[0] = "reply " + RcspAuthManagerTest.ANSWER + " -> 03 00";
        System.arraycopy(script, 0, lines, 1, script.length);
        RcspAuthManagerTest.openChipChannel(lines);
        // Completes the auth through the WatchManager path and idles the looper before the task is
        // built.
        RcspAuthManager.getInstance().startDevAuthByWatchManager(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(RcspAuthManagerTest.MAC));
        shadowOf(getMainLooper()).idle();

        File bg = new File(dir.getRoot(), "bg.bin");
        // The asserted percentages 44, 89 and 100 match 200, 400 and 450 of these 450 bytes,
        // rounded (88.9 becomes 89).
        Files.write(bg.toPath(), new byte[450]);
        // A one-element array lets the anonymous listener hand the error back; it stays null if
        // the task never reports.
        TestError[] result = new TestError[1];
        FatInsertBgTask task = new FatInsertBgTask(WatchManager.getInstance(), bg.getPath());
        task.setOnTestListener(new AbstractTestTask.OnTestListener() {
            @Override
            public void onTestLog(String log) {
                logs.add(log);
            }

            @Override
            public void onTestNext(TestError error) {
                result[0] = error;
            }
        });
        task.startTest();
        shadowOf(getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void theBackgroundIsTransferredAndEnabled() throws Exception {
        // Replies for request types 10, 12 and 16, all with status 00; the 12 line answers every
        // chunk write.
        TestError result = insert("reply 10 -> 11 00", "reply 12 -> 13 00", "reply 16 -> 17 00");
        assertEquals(0, result.code);
        // On success, msg holds a path ending in the file name in upper case.
        assertTrue(result.msg, result.msg.endsWith("/BG.BIN"));
        // Entries 1 to 3 are the progress lines; entry 0 is some other log.
        assertTrue(logs.get(1).endsWith(" 44") && logs.get(2).endsWith(" 89") && logs.get(3).endsWith(" 100"));
        assertEquals(3, Watch.events().stream().filter(e -> e.startsWith("write " + RcspAuthManagerTest.MAC + " 12")).count());
    }

    @Test
    public void aFailureTheWatchReturnsEndsTheTask() throws Exception {
        // Status 14 on the first reply ends the task at once with code 20, which is hex 14 read as
        // a number.
        assertEquals(20, insert("reply 10 -> 11 14").code);
        TestError result = insert("reply 10 -> 11 00", "reply 12 -> 13 00", "reply 16 -> 17 07");
        // A failure on the last step passes status 07 through as code 7, with a message containing
        // "denied".
        assertEquals(7, result.code);
        assertTrue(result.msg, result.msg.contains("denied"));
    }
}
