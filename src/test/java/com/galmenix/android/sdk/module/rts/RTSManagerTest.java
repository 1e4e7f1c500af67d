/*
 * Drives a 1:1 call that is placed and accepted through Host scripts, then plays the doctor's side
 * of the native whiteboard and checks what the RTSWindow dialog and its CanvasImageView show.
 * setUp writes a users file and a 400x300 PNG to temp files, starts the server, logs in, has the
 * doctor accept, and keeps the call's order id from CallOrders.last(); every invitation and
 * control that should take effect carries that id. Doctor.inbox() returns what the client sent the
 * doctor and is drained at the end of setUp, so each test asserts only its own messages.
 * Main-looper work runs only when idle() is called, and asynchronous effects are polled with
 * waitFor.
 */
package com.galmenix.android.sdk.module.rts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.galmenix.android.sdk.CallSingletons;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.rts.entity.RtsMessageBody;
import com.galmenix.android.sdk.module.rts.widget.CanvasImageView;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.server.CallOrders;
import com.galmenix.server.Doctor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native whiteboard of a 1:1 call: the doctor's invitation for the call's order (over the IM, to the manager
 * that the call screen registered) joins the channel and opens the window on the doctor's image, the doctor's
 * controls replay on it, close and hang-up end it.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSManagerTest {
    private Host host;
    private String imagePath;
    /**
     * The accepted call's order; an invitation or control naming any other order is expected to be
     * ignored.
     */
    private String orderId;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        // One user whose token the login script below uses, and one doctor for the call to reach.
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"F2A6C1D0E7B94A55\",\"uuid\":100234}],"
                + "\"doctors\":[{\"uuid\":700001,\"name\":\"Zhang Wei\"}],\"config\":{}}");
        File image = File.createTempFile("case", ".png");
        image.deleteOnExit();
        // A blank 400x300 image; its width and height differ, so the rotation check can tell a
        // turned bitmap (300 wide) from the original (400 wide).
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        imagePath = image.getPath();
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), System.out);
        CallSingletons.reset();
        // Each sleep gives the asynchronous init, login and accept time to finish before the next
        // step, so the order read just after is the accepted call's.
        host.run(List.of("doctor-server " + users, "lanvofen-doctor initSDK [\"9002\"]", "sleep 300",
                "lanvofen-doctor loginWithToken [\"F2A6C1D0E7B94A55\", \"9002\"]", "sleep 1200",
                "class:com.galmenix.server.Doctor accept []", "sleep 300"));
        orderId = CallOrders.last().orderId;
        // The return value is discarded: this only empties the inbox so the exact-list assertions
        // below see nothing from setUp.
        Doctor.inbox();
    }

    @After
    public void tearDown() {
        // Hang-up goes through the call screen's button before the server stops; the second test
        // has already hung up by then.
        host.run(List.of("click hh_hang_up", "sleep 300"));
        host.server().stop();
    }

    @Test
    public void inviteOpensTheImageAndControlsChangeWhatItDraws() throws Exception {
        Doctor.board(imagePath);
        idle();
        // Exactly one join is sent, on a channel named "board-" followed by the order id.
        assertEquals(List.of("rts_join " + orderId + " board-" + orderId), Doctor.inbox());
        RTSWindow window = (RTSWindow) ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        // the doctor's video, as the call screen gives it
        assertEquals(1, ((ViewGroup) window.findViewById(R.id.hh_doctor_render)).getChildCount());
        CanvasImageView canvas = window.findViewById(R.id.canvas_image);
        // The viewport must be sized for getFitZoom to mean anything; the window opens with the
        // image at that fit zoom.
        assertTrue(canvas.getController().getSettings().hasViewportSize());
        float fit = canvas.getController().getFitZoom();
        assertEquals(fit, canvas.getController().getState().getZoom(), 0.001f);

        // a stroke from (10,10) to (100,100) on the doctor's 400x300 image
        Doctor.draw(10, 10, 100, 100);
        // Robolectric's bitmap shadow records drawing as text; the stroke lands at the same
        // numbers the doctor sent, as a MOVE_TO followed by a LINE_TO.
        waitFor(() -> drawn(canvas).contains("Path [Point(10.0,10.0,MOVE_TO), Point(100.0,100.0,LINE_TO)]"));

        // the first zoom is the doctor's base; 3 from 2 is half as much again as the fit
        Doctor.zoom(200, 150, 2);
        Doctor.zoom(200, 150, 3);
        waitFor(() -> canvas.getController().getState().getZoom() > fit);
        // Worked example: with a fit of 0.5, a base of 2 and a new zoom of 3 give 0.5 × 3/2 =
        // 0.75.
        assertEquals(fit * 1.5f, canvas.getController().getState().getZoom(), 0.001f);

        Bitmap before = bitmap(canvas);
        Doctor.rotate(90);
        // A 90° turn of the 400x300 image gives a 300-wide, 400-high bitmap, and the old bitmap
        // must be recycled.
        waitFor(() -> bitmap(canvas).getWidth() == 300);
        assertEquals(400, bitmap(canvas).getHeight());
        assertTrue("the image before the rotation is let go", before.isRecycled());
        // back to the fit of the turned image
        assertEquals(canvas.getController().getFitZoom(), canvas.getController().getState().getZoom(), 0.001f);
        // The fit differs from the first one because the turned image has other proportions.
        assertNotEquals(fit, canvas.getController().getFitZoom(), 0.001f);

        Doctor.clear();
        // The wait needs both checks: the drawable may briefly be no bitmap, and a width of 400
        // again shows the unturned image is back.
        waitFor(() -> bitmap(canvas) != null && bitmap(canvas).getWidth() == 400);
        assertFalse(drawn(canvas).contains("Path"));

        Doctor.closeBoard();
        idle();
        // The doctor's close dismisses the dialog; the call itself goes on until tearDown.
        assertFalse(window.isShowing());
    }

    @Test
    public void anotherOrdersInviteAndControlsAreIgnoredAndHangUpLeavesTheChannel() throws Exception {
        // A valid invite for "order-2", not this call's order, on channel "ch-9".
        RTS.invite(new RtsMessageBody("{\"orderId\":\"order-2\",\"imageUrl\":\"" + imagePath + "\",\"width\":400,\"height\":300}", "ch-9"));
        idle();
        // getLatestDialog may return null here; instanceof is false for null, so the assertion
        // holds with no dialog at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RTSWindow);
        assertTrue(Doctor.inbox().isEmpty());

        Doctor.board(imagePath);
        idle();
        RTSWindow window = (RTSWindow) ShadowDialog.getLatestDialog();
        CanvasImageView canvas = window.findViewById(R.id.canvas_image);
        // a stroke of another order draws nothing; a malformed control is refused
        RTS.control(new RtsMessageBody("{\"command\":\"Start\",\"orderId\":\"order-2\",\"param\":[\"Curve\",\"10\",\"10\",\"3\",\"#00FF00\"]}", "ch-9"));
        RTS.control(new RtsMessageBody("{\"command\":\"Curve\",\"orderId\":\"order-2\",\"param\":[\"100\",\"100\"]}", "ch-9"));
        // control reports false for a body that is not JSON.
        assertFalse(RTS.control(new RtsMessageBody("not json", "ch-9")));
        // The pause and idle give any handling off the main thread time to post its drawing before
        // the canvas is checked.
        Thread.sleep(100);
        idle();
        assertFalse(drawn(canvas).contains("Path"));

        // the window's hang-up leaves the channel and ends the call
        host.run(List.of("click hh_hang_up", "sleep 500"));
        // The leave is sent before the hang-up, and both use the call's order and board channel.
        assertEquals(List.of("rts_join " + orderId + " board-" + orderId, "rts_leave " + orderId + " board-" + orderId,
                "hangup " + orderId), Doctor.inbox());
        assertFalse(window.isShowing());
        // The call screen is gone once the hang-up ends the call.
        assertNull(host.screen());
    }

    private static Bitmap bitmap(CanvasImageView view) {
        // Null until the canvas holds a BitmapDrawable, so callers must allow for no image yet.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** What has been drawn on the canvas's bitmap, as Robolectric's bitmap records it. */
    private static String drawn(CanvasImageView view) {
        Bitmap b = bitmap(view);
        // An empty description when there is no bitmap, so a contains check on it is simply false.
        return b == null ? "" : shadowOf(b).getDescription();
    }

    private static void idle() {
        // Runs every task queued on the main looper, which Robolectric only executes when asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms for up to 10 s. The looper is idled before each check, and the check comes
     * before the deadline assert, so a condition met at the last moment still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
