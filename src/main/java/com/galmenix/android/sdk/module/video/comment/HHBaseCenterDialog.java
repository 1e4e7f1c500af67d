/*
 * Ties the dialog's dismiss behaviour to one overridable flag. It runs the subclass's view lookup
 * right after the layout is set, so initUI always finds inflated views; only the int overload of
 * setContentView triggers it.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog in the middle of the screen; subclasses give the layout through setContentView and
 * look up their views in initUI.
 */
public abstract class HHBaseCenterDialog extends Dialog {

    public HHBaseCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canTouchDismiss governs both outside taps and the back key; a subclass returns false to
        // make the dialog modal.
        setCanceledOnTouchOutside(canTouchDismiss());
        setCancelable(canTouchDismiss());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initUI();
    }

    protected boolean canTouchDismiss() {
        return true;
    }

    protected abstract void initUI();
}
