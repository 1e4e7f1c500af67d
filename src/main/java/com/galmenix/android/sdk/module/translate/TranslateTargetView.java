/*
 * One tappable chip for a translation language. It inflates its layout into itself and formats its
 * label from the bean's abbreviation and title. Clicks and selection styling are routed to the
 * inner background layout.
 */
package com.galmenix.android.sdk.module.translate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.remoteConfig.TranslateBean;

/**
 * 单个翻译目标
 */
public class TranslateTargetView extends FrameLayout {
    private LinearLayout bgLayout;
    private TextView textView;
    private TranslateBean data;

    public TranslateTargetView(@NonNull Context context, TranslateBean data) {
        super(context, null);
        this.data = data;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_translate_target_layout, this);
        bgLayout = findViewById(R.id.translate_bg_layout);
        textView = findViewById(R.id.translate_target_text);
        // With null data the label keeps whatever text the layout gives it.
        if (data != null) {
            textView.setText(String.format(getContext().getString(R.string.hh_translate_target_format),
                    data.cn_abbreviations, data.translation_title));
        }
    }

    /**
     * False when the chip has no data, so such a chip is never selected by flag.
     */
    public boolean isFlag(String flag) {
        if (data == null) {
            return false;
        }
        return TextUtils.equals(flag, data.flag);
    }

    /**
     * Clicks go to the inner layout, not to this frame. While bgLayout is still null the listener
     * is dropped.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (bgLayout != null) {
            bgLayout.setOnClickListener(l);
        }
    }

    /**
     * Only the background and text colour change. super is not called, so this frame's own
     * selected state is left as it was.
     */
    @Override
    public void setSelected(boolean isSelected) {
        bgLayout.setSelected(isSelected);
        textView.setTextColor(isSelected ? Color.BLACK : getResources().getColor(R.color.hh_translate_target_text_color));
    }

}
