/*
 * Shows an authorization prompt in a dialog with a content text, an apply button and a refuse
 * button. The nested builder creates the dialog, inflates its layout, wires the button listeners
 * and fills the text from an HTML-formatted string resource, in that order. The layout must be set
 * first, because the binding and text steps look their views up in it. Each button closes the
 * dialog before it calls its listener.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHStringUtils;

public class HHAuthDialog extends Dialog {
    private View mContentView;
    private View.OnClickListener mNextListener;
    private View.OnClickListener mCancelListener;

    public HHAuthDialog(Context context) {
        super(context, R.style.HHUI_AuthDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The padding comes from dimension resources, and the width is set to match the parent, so
        // the dialog spans the screen less that horizontal margin.
        if (getWindow() != null) {
            int h = getContext().getResources().getDimensionPixelOffset(R.dimen.hh_sdk_dialog_margin_h);
            int v = getContext().getResources().getDimensionPixelOffset(R.dimen.hh_sdk_dialog_margin_v);
            getWindow().getDecorView().setPadding(h,v,h,v);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
        // Neither a touch outside nor the back key closes the dialog, so it stays open until a
        // bound button or a caller dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated with no parent and kept in a field before it is handed to the
        // framework.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mContentView);
    }

    void bind(final View.OnClickListener nextListener, final View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
        this.mNextListener = nextListener;

        // With a null listener the button gets no click handler, so tapping it does nothing and
        // does not close the dialog.
        if (null != cancelListener) {
            findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs.
                    dismiss();
                    mCancelListener.onClick(v);
                }
            });
        }
        if (null != nextListener) {
            findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mNextListener.onClick(v);
                }
            });
        }
    }

    void setContent(Spanned content) {
        // This needs a layout holding a content TextView to have been set already, as build
        // ensures.
        TextView textView = (TextView) findViewById(R.id.content);
        textView.setText(content);
    }

    public static class HHAuthDialogBuilder {
        private Context mContext;
        private View.OnClickListener mNextListener;
        private View.OnClickListener mCancelListener;

        public HHAuthDialogBuilder(Context context) {
            this.mContext = context;
        }

        public HHAuthDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
            mCancelListener = cancelListener;
            return this;
        }

        public HHAuthDialogBuilder setNextListener(View.OnClickListener nextListener) {
            mNextListener = nextListener;
            return this;
        }

        public HHAuthDialog build() {
            HHAuthDialog dialog = new HHAuthDialog(mContext);
            dialog.setContentView(R.layout.hh_sdk_auth_dialog_layout);
            dialog.bind(mNextListener, mCancelListener);
            // The string resource is parsed as HTML, so markup in it shows as styled text rather
            // than raw tags.
            Spanned content = HHStringUtils.formatHtml(mContext.getString(R.string.hh_auth_dialog_content));
            dialog.setContent(content);
            return dialog;
        }
    }
}
