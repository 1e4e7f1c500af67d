package com.galmenix.android.sdk.module.rts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.rts.entity.RtsMessageBody;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.listener.SignallingCallback;
import com.galmenix.android.sdk.module.rts.widget.CanvasImageView;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native whiteboard: an invitation for the call's order joins the channel and opens the window on the
 * doctor's image, the doctor's controls replay on it, close and hang-up end it.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSManagerTest {
    private final List<String> events = new ArrayList<>();
    private Activity page;
    private RTSManager manager;
    private RTSWindow window;
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        File image = File.createTempFile("case", ".png");
        image.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        imagePath = image.getPath();
        FrameLayout chat = new FrameLayout(page);
        manager = new RTSManager(page, new OnRtsUIListener() {
            @Override
            public View onAlertWindow() {
                return chat;
            }

            @Override
            public String onDoctorRender() {
                return "900001";
            }

            @Override
            public RTSWindow createRtsWindow() {
                window = new RTSWindow(page) {
                    @Override
                    protected void initRender(String uuid) {
                        events.add("render " + uuid);
                    }
                };
                return window;
            }

            @Override
            public void onClose() {
                events.add("ui close");
            }

            @Override
            public void onHangup() {
                events.add("ui hangup");
            }
        });
        manager.setOrderId("order-1");
        manager.addSignallingCallback(new SignallingCallback() {
            @Override
            public void doJoin(String channelId, String json) {
                events.add("join " + channelId);
            }

            @Override
            public void leave(String channelId, String json) {
                events.add("leave " + channelId);
            }
        });
        manager.register(true);
    }

    @Test
    public void inviteOpensTheImageAndControlsChangeWhatItDraws() throws Exception {
        invite("order-1");
        assertEquals(List.of("join ch-9", "render 900001"), events);
        assertTrue(window.isShowing());
        CanvasImageView canvas = window.findViewById(R.id.canvas_image);
        assertTrue(canvas.getController().getSettings().hasViewportSize());
        float fit = canvas.getController().getFitZoom();
        assertEquals(fit, canvas.getController().getState().getZoom(), 0.001f);

        // a stroke from (10,10) to (100,100) on the doctor's 400x300 image
        control("Start", "Curve", "10", "10", "3", "#00FF00");
        control("Curve", "100", "100");
        control("End");
        waitFor(() -> drawn(canvas).contains("Path [Point(10.0,10.0,MOVE_TO), Point(100.0,100.0,LINE_TO)]"));

        // the first zoom is the doctor's base; 3 from 2 is half as much again as the fit
        control("Zoom", "200", "150", "2");
        control("Zoom", "200", "150", "3");
        waitFor(() -> canvas.getController().getState().getZoom() > fit);
        assertEquals(fit * 1.5f, canvas.getController().getState().getZoom(), 0.001f);

        Bitmap before = bitmap(canvas);
        control("Rotate", "90");
        waitFor(() -> bitmap(canvas).getWidth() == 300);
        assertEquals(400, bitmap(canvas).getHeight());
        assertTrue("the image before the rotation is let go", before.isRecycled());
        // back to the fit of the turned image
        assertEquals(canvas.getController().getFitZoom(), canvas.getController().getState().getZoom(), 0.001f);
        assertNotEquals(fit, canvas.getController().getFitZoom(), 0.001f);

        control("Clear");
        waitFor(() -> bitmap(canvas) != null && bitmap(canvas).getWidth() == 400);
        assertFalse(drawn(canvas).contains("Path"));

        RTS.close();
        idle();
        assertFalse(window.isShowing());
        assertTrue(events.contains("ui close"));
    }

    @Test
    public void anotherOrdersInviteAndControlsAreIgnoredAndHangUpLeavesTheChannel() throws Exception {
        invite("order-2");
        assertNull(window);
        assertTrue(events.isEmpty());

        invite("order-1");
        CanvasImageView canvas = window.findViewById(R.id.canvas_image);
        // a stroke of another order draws nothing; a malformed control is refused
        RTS.control(new RtsMessageBody("{\"command\":\"Start\",\"orderId\":\"order-2\",\"param\":[\"Curve\",\"10\",\"10\",\"3\",\"#00FF00\"]}", "ch-9"));
        RTS.control(new RtsMessageBody("{\"command\":\"Curve\",\"orderId\":\"order-2\",\"param\":[\"100\",\"100\"]}", "ch-9"));
        assertFalse(RTS.control(new RtsMessageBody("not json", "ch-9")));
        Thread.sleep(100);
        idle();
        assertFalse(drawn(canvas).contains("Path"));

        window.findViewById(R.id.hh_hang_up).performClick();
        idle();
        assertEquals(List.of("join ch-9", "render 900001", "leave ch-9", "ui hangup"), events);
        assertFalse(window.isShowing());
    }

    private void invite(String orderId) {
        RTS.invite(new RtsMessageBody("{\"orderId\":\"" + orderId + "\",\"imageUrl\":\"" + imagePath
                + "\",\"width\":400,\"height\":300}", "ch-9"));
        idle();
    }

    private static void control(String command, String... param) {
        StringBuilder p = new StringBuilder();
        for (String s : param) p.append(p.length() == 0 ? "" : ",").append('"').append(s).append('"');
        assertTrue(RTS.control(new RtsMessageBody("{\"command\":\"" + command + "\",\"orderId\":\"order-1\",\"param\":["
                + p + "]}", "ch-9")));
    }

    private static Bitmap bitmap(CanvasImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** What has been drawn on the canvas's bitmap, as Robolectric's bitmap records it. */
    private static String drawn(CanvasImageView view) {
        Bitmap b = bitmap(view);
        return b == null ? "" : shadowOf(b).getDescription();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
