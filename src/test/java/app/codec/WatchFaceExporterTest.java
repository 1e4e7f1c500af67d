/*
 * Runs WatchFaceExporter.exportPreview under Robolectric with native graphics, so PNGs are really
 * encoded and decoded. Each test logs the callback events as strings in events and waits until two
 * have arrived. It then checks either the written preview's size and pixels, or that an error was
 * reported and no file appeared.
 */
package app.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.evmero.protocol.customui.WatchUIType;
import com.evmero.protocol.customui.ZKRect390450P569XWatchUIType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** exportPreview: the watch-face preview written next to the photo, or onError (bitmaps painted as on a device). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceExporterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatchUIType type = new ZKRect390450P569XWatchUIType();
    private final List<String> events = new ArrayList<>();

    /**
     * The export finishes asynchronously. Callbacks are appended in arrival order, and the error
     * entry keeps only the exception's simple class name so it can be compared as text.
     */
    private void export(String photoPath) throws InterruptedException {
        WatchFaceExporter.exportPreview(context, type, photoPath, new WatchFaceExporter.Callback() {
            public void onStart() { events.add("start"); }
            public void onSaved(String path) { events.add("saved " + path); }
            public void onError(Exception e) { events.add("error " + e.getClass().getSimpleName()); }
        });
        // Waits up to 500 × 10 ms, about five seconds, for start plus one outcome. Each turn idles
        // the main looper so callbacks posted there get to run; without the idle they would never
        // be delivered.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void writesThePreviewNextToThePhoto() throws Exception {
        // The source is a solid red 390 by 450 PNG, so any non-red pixel in the preview comes from
        // the frame, not the photo.
        File photo = folder.newFile("photo.png");
        Bitmap red = Bitmap.createBitmap(390, 450, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        export(photo.getPath());

        // The preview is written beside the photo under the fixed name bgp_w000.png, and that path
        // is what onSaved must report.
        File preview = new File(folder.getRoot(), "bgp_w000.png");
        assertEquals(List.of("start", "saved " + preview.getPath()), events);
        Bitmap saved = BitmapFactory.decodeFile(preview.getPath());
        // The 390 by 450 photo comes out as a 195 by 221 preview.
        assertEquals(195, saved.getWidth());
        assertEquals(221, saved.getHeight());
        // The photo fills a 171 by 197 area from (12, 12); the area's first and last pixels, (12,
        // 12) and (182, 208), must stay pure red.
        assertEquals(Color.RED, saved.getPixel(12, 12));
        assertEquals(Color.RED, saved.getPixel(12 + 171 - 1, 12 + 197 - 1));
        // the type's frame is painted around the photo, at the full preview size (its pink as the saved RGB 565 keeps it)
        assertEquals(Color.rgb(255, 49, 148), saved.getPixel(0, 0));
        assertEquals(Color.rgb(255, 49, 148), saved.getPixel(11, 11));
        assertEquals(Color.rgb(255, 49, 148), saved.getPixel(194, 220));
    }

    @Test
    public void aPhotoThatIsNotThereEndsInOnError() throws Exception {
        // The file is never created, so the run must end with start followed by an error entry
        // naming NullPointerException, and no preview file may exist afterwards.
        export(new File(folder.getRoot(), "gone.jpg").getPath());
        assertEquals(List.of("start", "error NullPointerException"), events);
        assertTrue(!new File(folder.getRoot(), "bgp_w000.png").exists());
    }
}
