/*
 * Runs the script start/doctor-extras.calls through Host with its output captured in memory, then
 * reads the printed log. The checks cover three things: the expert-wait hint, which shows a
 * ten-minute booked window; the cancel button, which closes the call screen; and a second order,
 * whose screen opens and closes with no hint. The result depends entirely on that script's
 * contents.
 */
package com.galmenix.android.sdk.module.video.widget.wait;

import android.app.Activity;

import com.galmenix.android.sdk.module.call.LocalState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import io.dcloud.host.Host;

import static org.junit.Assert.assertTrue;

/** Waiting for an order's expert, as start/doctor-extras.calls runs it. */
@RunWith(RobolectricTestRunner.class)
public class WaitExpertTest {
    private Host host;

    @After
    public void tearDown() {
        host.server().stop();
    }

    @Test
    public void theWaitShowsTheExpertsBookedWindowAndCancelEndsIt() throws Exception {
        // Released before the Host exists, so the script starts from a released LocalState.
        LocalState.getInstance().release();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The stream flushes on every line, so everything the script printed is in the buffer when
        // it is read.
        host = new Host(page, new PrintStream(out, true, StandardCharsets.UTF_8));
        host.run(Files.readAllLines(Path.of("start/doctor-extras.calls")));
        String shown = out.toString(StandardCharsets.UTF_8);

        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        // Formatted in the system zone, the same way the screen's text is checked. The end is
        // 600000 ms (ten minutes) later, so a start shown as 09:30 gives "09:30~09:40".
        String window = hhmm.format(Instant.ofEpochMilli(1797314400000L)) + "~" + hhmm.format(Instant.ofEpochMilli(1797314400000L + 600000));
        assertTrue(shown, shown.contains("text hh_expert_waite_hint \"专家将于" + window + "之间接入，请耐心等待\""));
        int cancel = shown.indexOf("clicked wait_expert_cancel");
        // The cancel click must be logged, and the first close must come after it.
        assertTrue(shown, cancel > 0 && shown.indexOf("screen VideoAct closed") > cancel);
        // another user's order: refused, the screen closes without a window
        String second = shown.substring(shown.indexOf("screen VideoAct closed"));
        // Exactly two order-detail requests were made, one for each order, and the second screen
        // opens and closes without showing the hint.
        assertTrue(shown, host.server().requests().stream().filter("POST /order/orderDetail"::equals).count() == 2
                && second.contains("screen VideoAct opened") && second.lastIndexOf("screen VideoAct closed") > 0
                && !second.contains("专家将于"));
    }
}
