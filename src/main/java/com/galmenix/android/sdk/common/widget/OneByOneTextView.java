package com.galmenix.android.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that appears one character after another, like subtitles being spoken.
 */
public class OneByOneTextView extends TextView {
    private static final long STEP = 40;
    private String mText = "";
    private int mShown;

    public OneByOneTextView(Context context) {
        super(context);
    }

    public OneByOneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text, the first start characters at once and the rest one by one. */
    public void showText(int start, String text) {
        removeCallbacks(mNext);
        mText = text == null ? "" : text;
        mShown = Math.max(0, Math.min(start, mText.length()));
        mNext.run();
    }

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            setText(mText.substring(0, mShown));
            if (mShown++ < mText.length()) postDelayed(this, STEP);
        }
    };
}
