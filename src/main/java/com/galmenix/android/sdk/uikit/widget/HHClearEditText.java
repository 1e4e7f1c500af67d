/*
 * An edit text that shows a clear icon on its right while it holds text and is enabled, and
 * empties itself when a touch is released over that icon; it also routes one chosen IME action to
 * a callback. Each text change calls showClear, which sets or removes the right compound drawable.
 * onTouchEvent then uses that drawable's presence and the right compound padding to decide whether
 * the icon was hit.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.galmenix.android.sdk.R;

public class HHClearEditText extends AppCompatEditText {

    private OnImeOptions mOptionsListener;
    private int mImeAction;

    public HHClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImeOptions();
    }

    private void addImeOptions() {
        // A matching action with a callback returns false after the callback, so default handling
        // continues; with no callback it returns true and swallows the action. mImeAction is 0
        // until setKeyCallback runs.
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == mImeAction) {
                if (mOptionsListener != null)
                    mOptionsListener.onCallback();
                else
                    return true;
            }
            return false;
        });
    }

    public void setKeyCallback(int imeAction, OnImeOptions options) {
        mImeAction = imeAction;
        mOptionsListener = options;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        showClear(!TextUtils.isEmpty(text));
    }

    private void showClear(boolean show) {
        // The icon shows only when there is text and the view is enabled. Bounds are set by hand
        // because setCompoundDrawables uses the drawable's existing bounds.
        Drawable ds = show && isEnabled() ? getResources().getDrawable(R.drawable.hh_icon_edittext_clear) : null;
        if (ds != null) {
            ds.setBounds(0, 0, ds.getIntrinsicWidth(), ds.getMinimumHeight());
        }
        setCompoundDrawables(null, null, ds, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is tested, and the event still reaches super so normal cursor handling
        // runs.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearTouched(event.getX())) {
            this.setText(null);
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearTouched(float x) {
        // Index 2 is the right drawable. The hit zone runs from the width minus the right compound
        // padding, which includes the icon, up to the width.
        return getCompoundDrawables()[2] != null &&
                x >= getWidth() - getCompoundPaddingRight() && x <= getWidth();
    }

    public interface OnImeOptions {
        void onCallback();
    }
}
