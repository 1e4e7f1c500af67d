/*
 * Checks the six watch-face layout types against a table of expected values. For each type it
 * checks the enum it reports, whether it counts as round, and which element slots it offers. It
 * also checks the drawable it returns for an element in a slot, and the pixel sizes of the
 * full-size face bitmap and of the exported preview. The round layout offers three centred slots
 * and the rectangular ones the four corners, so isRoundScreen decides which slots are probed. A
 * second test covers slot and element pairs that have no image, for which getElementImg returns 0.
 */
package com.evmero.protocol.customui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evmero.protocol.model.enums.EWatchUIElementPosition;
import com.evmero.protocol.model.enums.EWatchUIType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.codec.WatchFaceExporter;

import static com.evmero.protocol.model.enums.EWatchUIElementPosition.*;
import static com.evmero.protocol.model.enums.EWatchUIElementType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The six custom watch-face layouts: sizes, slots, element images, big and small bitmaps. */
@RunWith(RobolectricTestRunner.class)
public class WatchUITypesTest {
    /**
     * Robolectric's application context; its resources turn the ids from getElementImg into entry
     * names the table can compare.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * Returns the entry name of the image the type gives for this element in this slot, or null
     * when getElementImg returns 0. Returning null matters because 0 is no resource id and
     * getResourceEntryName would throw on it, so a missing image compares as null in the table.
     */
    private String element(WatchUIType type, EWatchUIElementPosition position, com.evmero.protocol.model.enums.EWatchUIElementType item) {
        int id = type.getElementImg(item, position);
        return id == 0 ? null : res.getResourceEntryName(id);
    }

    /**
     * A single-colour ARGB_8888 bitmap, so any pixel read back from a derived bitmap shows whether
     * the photo reached that spot.
     */
    private static Bitmap photo(int width, int height, int colour) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    @Test
    public void eachTypeHasItsSizesSlotsImagesAndBitmaps() {
        List<EWatchUIElementPosition> corners = Arrays.asList(LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM);
        // Each row holds the type, the enum it should report, the full width and height, the
        // preview width and height, the heart image expected in the first slot and the step image
        // in the second. The columns are read by index below, so their order must stay.
        Object[][] types = {
                {new ZKRect368448WatchUIType(), EWatchUIType.ZK_RECT_368_448, 368, 448, 208, 248, "kdial_edit_function_hr_368l", "kdial_edit_function_step_368r"},
                {new ZKRect390450WatchUIType(), EWatchUIType.ZK_RECT_390_450, 390, 450, 195, 221, "kdial_edit_function_hr_450l", "kdial_edit_function_step_450r"},
                {new ZKRect390450P569XWatchUIType(), EWatchUIType.ZK_RECT_390_450_P569X, 390, 450, 195, 221, "kdial_edit_function_hr_450l", "kdial_edit_function_step_450r"},
                {new ZKRect410502WatchUIType(), EWatchUIType.ZK_RECT_410_502, 410, 502, 204, 244, "kdial_edit_function_hr_502l", "kdial_edit_function_step_502r"},
                {new ZKRect410502P569XWatchUIType(), EWatchUIType.ZK_RECT_410_502_P569X, 410, 502, 204, 244, "kdial_edit_function_hr_502l", "kdial_edit_function_step_502r"},
                {new ZKRound360WatchUIType(), EWatchUIType.ZK_ROUND_360, 360, 360, 180, 180, "round_360_360_heart", "round_360_360_step"},
        };
        for (Object[] t : types) {
            WatchUIType type = (WatchUIType) t[0];
            boolean round = type.isRoundScreen();
            String name = type.getUIType().name();
            assertEquals(t[1], type.getUIType());
            // Only ZK_ROUND_360 is expected to be round; the type's name is the assertion message
            // so a failing row can be told apart.
            assertEquals(name, t[1] == EWatchUIType.ZK_ROUND_360, round);
            assertEquals(name, round ? Arrays.asList(CENTER_TOP, CENTER_CENTER, CENTER_BOTTOM) : corners, type.getSupportPosition());
            // The slots probed are the top and bottom centre slots on the round face, and the
            // bottom-left and top-right corners on rectangular ones.
            EWatchUIElementPosition first = round ? CENTER_TOP : LEFT_BOTTOM;
            EWatchUIElementPosition second = round ? CENTER_BOTTOM : RIGHT_TOP;
            assertEquals(name, t[6], element(type, first, HEART));
            assertEquals(name, t[7], element(type, second, STEP));

            // the big bitmap: a photo of the face's size (the round face scales any photo to it)
            Bitmap big = type.getBigBitmap(context, round ? photo(500, 400, Color.BLUE) : photo((int) t[2], (int) t[3], Color.BLUE));
            assertEquals(name, t[2], big.getWidth());
            assertEquals(name, t[3], big.getHeight());
            // the small bitmap: the preview of the photo, the photo inset by the frame width
            Bitmap small = WatchFaceExporter.composePreviewFromBitmap(context, type, photo(640, 480, Color.BLUE));
            assertEquals(name, t[4], small.getWidth());
            assertEquals(name, t[5], small.getHeight());
            // the photo fills the window inside the frame, from edge to edge, and no more
            int broad = type.getSmallBroad(), middle = small.getHeight() / 2;
            assertEquals(name, Color.BLUE, small.getPixel(broad, middle));
            assertEquals(name, Color.BLUE, small.getPixel(small.getWidth() - broad - 1, middle));
            // The bottom edge is probed only at its inner row in the centre column.
            assertEquals(name, Color.BLUE, small.getPixel(small.getWidth() / 2, small.getHeight() - broad - 1));
            assertFalse(name, small.getPixel(broad - 1, middle) == Color.BLUE);
            assertFalse(name, small.getPixel(small.getWidth() - broad, middle) == Color.BLUE);
        }
    }

    @Test
    public void slotsWithoutAnImageGiveNone() {
        WatchUIType[] rects = {new ZKRect368448WatchUIType(), new ZKRect390450WatchUIType(), new ZKRect390450P569XWatchUIType(),
                new ZKRect410502WatchUIType(), new ZKRect410502P569XWatchUIType()};
        for (WatchUIType type : rects) {
            // Pairs with no image give 0 rather than a name: a centre slot on a rectangular face,
            // OFF in any corner, and GAME_1.
            assertEquals(0, type.getElementImg(STEP, CENTER_CENTER));
            assertEquals(0, type.getElementImg(OFF, LEFT_TOP));
            assertEquals(0, type.getElementImg(GAME_1, RIGHT_BOTTOM));
        }
        // the 390 x 450 layouts have no right-hand distance image
        assertEquals(0, new ZKRect390450WatchUIType().getElementImg(DISTANCE, RIGHT_TOP));
        // The P569X variant of the 390 x 450 layout returns a left-hand distance image for the
        // top-left slot, and the 368 x 448 layout has a right-hand one.
        assertEquals("kdial_edit_function_distance_450l", element(new ZKRect390450P569XWatchUIType(), LEFT_TOP, DISTANCE));
        assertEquals("kdial_edit_function_distance_368r", element(new ZKRect368448WatchUIType(), RIGHT_TOP, DISTANCE));
        // the round face gives one image per element wherever it stands, none for OFF
        WatchUIType round = new ZKRound360WatchUIType();
        // TIME in a corner slot, which the round face does not list as supported, still resolves
        // to the round time image.
        assertEquals("round_360_360_time", element(round, LEFT_TOP, TIME));
        assertEquals(0, round.getElementImg(OFF, CENTER_CENTER));
        assertFalse(new ZKRect410502WatchUIType().isRoundScreen());
    }
}
