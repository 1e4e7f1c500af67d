/*
 * Second-step dialog shown after the user declines the protocol. It reuses the protocol layout,
 * fills it with a tip naming both document titles, and relabels the two buttons. Its cancel button
 * dismisses the dialog and reports false to the listener. Its OK button dismisses the dialog and
 * reopens ProtocolDialog with the same result and listener, so the user can move between the two
 * dialogs until one of them reports a result.
 */
package com.galmenix.android.sdk.module.protocol.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

public class RejectConfirmDialog extends HHBaseDialog {

    private final HHConfirmListener mListener;
    private final ProtocolResult mResult;

    public RejectConfirmDialog(Context context, ProtocolResult result, HHConfirmListener listener) {
        super(context);
        mListener = listener;
        mResult = result;
        // Called after both fields are assigned, because setupUI reads mResult.
        setContentView(R.layout.dialog_confirm_protocol);
    }

    @Override
    public void setupUI(@Nullable View view) {
        if (view == null) {
            return;
        }
        // A null mResult or a missing content view throws here; the exception is only logged and
        // the buttons are still set up.
        try {
            TextView contentView = view.findViewById(R.id.content);
            contentView.setText(getContext().getString(R.string.hh_not_agree_tip, mResult.userDoc, mResult.privateDoc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the text above, these lookups are not guarded, so the layout must contain both
        // ids as Buttons.
        Button notAgree = view.findViewById(R.id.not_agree);
        Button agree = view.findViewById(R.id.agree);
        notAgree.setText(R.string.hh_privacy_button_cancel);
        agree.setText(R.string.hh_privacy_button_ok);

        view.findViewById(R.id.not_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.agree(false);
                }
            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // No result is reported here; ProtocolDialog makes the final call to the listener.
                showProtocol();
            }
        });
    }

    private void showProtocol() {
        ProtocolDialog dialog = new ProtocolDialog(getContext(), mResult,mListener);
        dialog.show();
    }

    /**
     * Entry point ProtocolDialog uses when the user declines.
     */
    public static void showConfirm(Context context, ProtocolResult result, HHConfirmListener listener) {
        new RejectConfirmDialog(context, result, listener).show();
    }
}
