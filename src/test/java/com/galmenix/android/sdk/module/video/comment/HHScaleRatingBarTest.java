package com.galmenix.android.sdk.module.video.comment;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmenix.android.sdk.uikit.widget.ratingbar.HHPartialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stars a rating fills: whole ones below ceil(rating), that one by its fraction, none above. */
@RunWith(RobolectricTestRunner.class)
public class HHScaleRatingBarTest {

    private static List<Integer> levels(HHScaleRatingBar bar) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            FrameLayout star = (HHPartialView) bar.getChildAt(i);
            levels.add(((ImageView) star.getChildAt(1)).getDrawable().getLevel());
        }
        return levels;
    }

    @Test
    public void aRatingFillsTheStarsUpToItAndANewOneEmptiesTheRest() {
        HHScaleRatingBar bar = new HHScaleRatingBar(RuntimeEnvironment.getApplication());
        bar.setRating(2.5f);
        assertEquals(List.of(10000, 10000, 5000, 0, 0), levels(bar));
        bar.setRating(4f);
        assertEquals(List.of(10000, 10000, 10000, 10000, 0), levels(bar));
        bar.setRating(1f);
        assertEquals(List.of(10000, 0, 0, 0, 0), levels(bar));
        bar.setRating(0f);
        assertEquals(List.of(0, 0, 0, 0, 0), levels(bar));
    }
}
