/*
 * Builds slide animations for a view: getUpAnim moves it from one full height of its own below
 * into place, and getDownAnim moves it from place to one height below. Each decelerates over the
 * given duration in milliseconds and, through fill-after, holds its final position when done.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

    public static AnimationSet getUpAnim(int animDuration) {
        // Y runs from 1 to 0 in units of the view's own height, so the view starts fully below its
        // resting spot.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(animDuration);
        set.setFillAfter(true);
        return set;
    }

    public static AnimationSet getDownAnim(int animDuration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(animDuration);
        set.setFillAfter(true);
        return set;
    }
}
