/*
 * An implementer receives the code as a whole String in both callbacks.
 */
package com.galmenix.android.sdk.uikit.widget.numberCode;

/** NumberCodeView's input: all digits entered, or a change before that. */
public interface OnInputListener {
    void onFinish(String code);

    void onEdit(String code);
}
