// The start: runs a file of calls in the uni-app host stand-in (see Host) on a page under Robolectric.
// mvn -q test-compile exec:exec@start -Dcalls=start/example.calls
package io.dcloud.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // JUnitCore makes the test instance itself, so the calls file path reaches run() only
        // through this system property; with no argument, args[0] throws before any test starts.
        System.setProperty("calls", args[0]);
        org.junit.runner.Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Each failure's stack trace is printed first, and the exit status is 0 only when the
        // single test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup() drives the Activity through create, start and resume, so Host is handed a live
        // page rather than a bare object.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new Host(page, System.out).run(Files.readAllLines(Paths.get(System.getProperty("calls"))));
    }
}
