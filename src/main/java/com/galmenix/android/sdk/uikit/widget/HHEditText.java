/*
 * An edit text that forwards one chosen IME action to a callback registered with setKeyCallback.
 * The action id is 0 and no callback is set until that call.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HHEditText extends AppCompatEditText {
    private OnImeOptions mOptionsListener;
    private int mImeAction;

    public HHEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImeOptions();
    }

    private void addImeOptions() {
        // With a callback, the matching action still returns false so default handling continues.
        // Without one it returns true, which swallows the action.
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

    public void setKeyCallback(int action, OnImeOptions options) {
        mImeAction = action;
        mOptionsListener = options;
    }

    public interface OnImeOptions {
        void onCallback();
    }
}
