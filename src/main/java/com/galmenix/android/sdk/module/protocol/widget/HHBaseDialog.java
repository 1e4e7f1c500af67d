/*
 * Base for dialogs that are centered, full-width and not cancelable. Subclasses supply setupUI,
 * which setContentView(int) calls on the freshly inflated view before attaching it. callback
 * forwards a yes/no result to the optional listener set through setListener.
 */
package com.galmenix.android.sdk.module.protocol.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.galmenix.android.sdk.R;

public abstract class HHBaseDialog extends Dialog {

    /**
     * Read only by callback; stays null unless setListener is called.
     */
    private HHConfirmListener mListener;

    public void setListener(HHConfirmListener listener) {
        mListener = listener;
    }

    public HHBaseDialog(Context context) {
        this(context, R.style.hh_base_dialog);
    }

    public HHBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            if (null != window.getDecorView()) {
                // Clearing the decor padding lets the MATCH_PARENT width below reach the screen
                // edges.
                window.getDecorView().setPadding(0,0,0,0);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
        // The back key and taps outside do nothing, so the dialog closes only through code the
        // subclass wires to its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // With a null root, the layout is inflated without a parent, and the dialog window
        // supplies the sizing instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        // setupUI runs during this call, so subclasses must assign the fields it reads before
        // calling setContentView.
        setupUI(view);
        setContentView(view);
    }

    public void callback(boolean confirm) {
        if (mListener != null) {
            mListener.agree(confirm);
        }
    }

    public abstract void setupUI(@Nullable View contentView);

    public interface HHConfirmListener {
        void agree(boolean agree);
    }
}
