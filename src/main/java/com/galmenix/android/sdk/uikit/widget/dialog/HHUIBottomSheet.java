/*
 * A bottom-anchored dialog built from a list of strings: the builder turns each string into a
 * centred, padded row, wires row clicks to one listener, and places the window at the bottom
 * across the full width.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/** A sheet at the bottom of the screen: a list of rows to pick from. */
public class HHUIBottomSheet extends Dialog {

    /**
     * The look comes from the HHUI_BottomSheet style.
     */
    public HHUIBottomSheet(Context context) {
        super(context, R.style.HHUI_BottomSheet);
    }

    /** Only a row closes the sheet: touches outside it don't. */
    public void closeTouchOutside() {
        setCanceledOnTouchOutside(false);
    }

    /**
     * Collects rows and a listener, then build makes the sheet; each call to build gives a new
     * sheet with new rows.
     */
    public static class BottomListSheetBuilder {
        private final Context mContext;
        private final List<String> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomListSheetBuilder addItem(String text) {
            // Rows keep insertion order; duplicates are allowed and told apart by position.
            mItems.add(text);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public HHUIBottomSheet build() {
            HHUIBottomSheet sheet = new HHUIBottomSheet(mContext);
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            int pad = HHDisplayHelper.dp2px(mContext, 16);
            for (int i = 0; i < mItems.size(); i++) {
                final int position = i;
                final String text = mItems.get(i);
                TextView row = new TextView(mContext);
                row.setText(text);
                row.setGravity(Gravity.CENTER);
                row.setPadding(pad, pad, pad, pad);
                // The listener is read when the row is clicked, so one set after build still
                // counts; the click only calls it, so closing the sheet is up to the listener
                // through the dialog it receives.
                row.setOnClickListener(v -> {
                    if (mListener != null) mListener.onClick(sheet, v, position, text);
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sheet.setContentView(list);
            Window window = sheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }

        /**
         * itemView is the clicked row; tag is its text.
         */
        public interface OnSheetItemClickListener {
            void onClick(HHUIBottomSheet dialog, android.view.View itemView, int position, String tag);
        }
    }
}
