/*
 * Frame host for the calling screen that inflates a layout with one content slot, which bind()
 * fills with whatever view a CallingWidget supplies.
 */
package com.galmenix.android.sdk.module.video.widget.calling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.R;

public class CallingView extends FrameLayout {
    private FrameLayout mContentLayout;

    public interface CallingWidget {
        View getCallingContent();
    }

    public CallingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_calling_layout, this);
        mContentLayout = (FrameLayout) findViewById(R.id.calling_content);
    }

    public void bind(CallingWidget callingWidget) {
        View callingContent;
        if (callingWidget != null && (callingContent = callingWidget.getCallingContent()) != null) {
            // Clearing first keeps one content view in the slot; a null widget or null content
            // leaves the current view as it is, and content that already has a parent makes
            // addView throw.
            mContentLayout.removeAllViews();
            mContentLayout.addView(callingContent);
        }
    }
}
