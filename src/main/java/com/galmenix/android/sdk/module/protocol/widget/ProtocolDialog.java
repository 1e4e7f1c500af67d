/*
 * Shows the updated protocol text, with each mention of the user-agreement and privacy document
 * titles made clickable, plus agree and decline buttons. Agreeing caches the result's version
 * through ProtocolCache, dismisses the dialog and reports true to the listener. Declining
 * dismisses it and opens RejectConfirmDialog with the same result and listener, and that dialog
 * can reopen this one. Errors while building the text are caught, so the buttons are still wired.
 */
package com.galmenix.android.sdk.module.protocol.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.protocol.ProtocolUrl;
import com.galmenix.android.sdk.module.protocol.data.ProtocolCache;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

public class ProtocolDialog extends HHBaseDialog {

    /**
     * Given to RejectConfirmDialog on decline and called with true on agree.
     */
    private final HHConfirmListener mListener;
    private final ProtocolResult mResult;

    public ProtocolDialog(Context context, ProtocolResult result, HHConfirmListener listener) {
        super(context);
        mResult = result;
        mListener = listener;
        // Called after both fields are assigned, because it triggers setupUI, which reads mResult.
        setContentView(R.layout.dialog_confirm_protocol);
    }

    @Override
    public void setupUI(@Nullable View contentView) {
        if (contentView == null) {
            return;
        }
        // Any failure here is only logged, so the button listeners below are still attached.
        try {
            TextView content = contentView.findViewById(R.id.content);
            setupContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //setup bottom buttons
        contentView.findViewById(R.id.not_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notAgree();
            }
        });
        contentView.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agree();
            }
        });
    }

    private void setupContent(TextView content) {
        if (content == null || mResult == null) {
            return;
        }

        final String message = mResult.updateContent;
        String user = mResult.userDoc;
        String privacy = mResult.privateDoc;
        // If any of the three strings is empty, the plain message is shown without links. An empty
        // search string would make searchLink loop forever, since indexOf would keep returning the
        // same index with a length of 0.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(user) || TextUtils.isEmpty(privacy)) {
            content.setText(message);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);
        searchLink(builder,message, user, new OnLinkClickListener() {
            @Override
            public void click() {
                userProtocol();
            }
        });
        searchLink(builder,message, privacy, new OnLinkClickListener() {
            @Override
            public void click() {
                privacy();
            }
        });
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // inert.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(builder);
    }

    /**
     * Marks every non-overlapping occurrence of search in message as a clickable span on builder.
     * The builder holds exactly message, so the indices line up. For example, with message "read A
     * and A" and search "A", the spans cover [5,6) and [11,12), then indexOf returns -1 and the
     * loop ends.
     */
    private void searchLink(SpannableStringBuilder builder, String message, String search, OnLinkClickListener listener) {
        // Resolved once and shared by every span created in the loop.
        final int color = ContextCompat.getColor(getContext(), R.color.hp_sdk_blue);
        int len = search.length();
        int index = message.indexOf(search);

        while (index >= 0) {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.click();
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // The super call applies the default link styling, including the underline;
                    // only the color is then replaced.
                    super.updateDrawState(ds);
                    ds.setColor(color);
                }
            };
            builder.setSpan(span, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching from index + len skips the match just marked, so an occurrence never gets
            // two spans.
            index = message.indexOf(search, index + len);
        }
    }

    private void userProtocol() {
        // Both document URLs are built from HHConfig.getPid().
        String session = HHConfig.getPid();
        String url = ProtocolUrl.user(session);
        SDKRoute.browser(getContext(), url);
    }

    private void privacy() {
        String session = HHConfig.getPid();
        String url = ProtocolUrl.privacy(session);
        // The privacy page is opened with the privacy document title as its title; the user
        // agreement is opened without one.
        final String title = mResult != null ? mResult.privateDoc : null;
        SDKRoute.browser(getContext(), title, url);
    }

    private void notAgree() {
        // The listener is not called here; the final answer comes from RejectConfirmDialog.
        dismiss();
        RejectConfirmDialog.showConfirm(getContext(), mResult,mListener);
    }

    private void agree() {
        if (mResult != null) {
            // Cached before the listener runs, so a listener that reads ProtocolCache.version sees
            // the new value; an empty version is not stored.
            ProtocolCache.cacheVersion(getContext(), mResult.version);
        }
        dismiss();
        if (mListener != null) {
            mListener.agree(true);
        }
    }

    public interface OnLinkClickListener {
        void click();
    }
}
