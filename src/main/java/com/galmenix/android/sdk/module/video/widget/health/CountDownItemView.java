/*
 * Single countdown cell that shows a number above or beside a unit label. The label can come from
 * the hh_type XML attribute or from setType, and the number comes from setNum. Both values are
 * written straight into the two TextViews inflated from hh_count_down_item.
 */
package com.galmenix.android.sdk.module.video.widget.health;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;

public class CountDownItemView extends FrameLayout {

    private TextView tvNum;
    private TextView tvType;

    private String type;

    public CountDownItemView(Context context) {
        this(context, null);
    }

    public CountDownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init because setTypeValue inside init needs the XML label
        // already stored in type.
        getAttrs(attrs);
        init();
    }

    private void getAttrs(AttributeSet attrs) {
        // With the one-argument constructor, attrs is null, so type stays null and no label is
        // set.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownItemView);
        type = typedArray.getString(R.styleable.CountDownItemView_hh_type);
        // The TypedArray has to be recycled once the string has been copied out.
        typedArray.recycle();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_count_down_item, this);
        tvNum = findViewById(R.id.hh_tv_num);
        tvType = findViewById(R.id.hh_tv_type);
        setTypeValue();
    }

    private void setTypeValue() {
        // A null type leaves the label's current text as it is, so calling setType(null) does not
        // clear it.
        if (type != null) {
            tvType.setText(type);
        }
    }

    public void setType(String type) {
        this.type = type;
        setTypeValue();
    }

    public void setNum(String num) {
        if (tvNum != null) {
            tvNum.setText(num);
        }
    }
}
