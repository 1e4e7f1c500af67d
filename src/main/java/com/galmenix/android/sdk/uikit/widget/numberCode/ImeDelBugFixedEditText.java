/*
 * Edit text that can hand delete key presses to a listener instead of the default handling.
 * onCreateInputConnection wraps the framework's input connection in ZanyInputConnection. The
 * wrapper turns a one-character backward deleteSurroundingText call into a DEL key down and up
 * pair. Keyboards that delete that way and keyboards that send key events therefore reach the same
 * path. While a listener is set, DEL key-down is consumed and reported to it; otherwise events
 * pass through to the wrapped connection.
 */
package com.galmenix.android.sdk.uikit.widget.numberCode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public class ImeDelBugFixedEditText extends AppCompatEditText {
    /**
     * Set through setDelKeyEventListener; while null, delete keys keep their normal behaviour.
     */
    private OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        return new ZanyInputConnection(inputConnection, true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyEventListener != null) {
                    delKeyEventListener.onDeleteClick();
                    // Returning true marks the event as handled, so the wrapped connection never
                    // deletes the text itself.
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // The up event is sent only if the down event returned true, because &&
                // short-circuits.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    interface OnDelKeyEventListener {
        void onDeleteClick();
    }
}
