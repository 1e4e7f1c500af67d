/*
 * Frame layout for the audio-only call screen: the constructor inflates the layout and caches the
 * photo and name views, then bind() fills them with a caller's photo and name.
 */
package com.galmenix.android.sdk.module.video.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.common.PhotoUrlUtil;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.galmenix.android.sdk.uikit.utils.HHImageRendUtil;

public class AudioChatView extends FrameLayout {
    private ImageView ivPhoto;
    private FrameLayout mContentLayout;
    private TextView tvName;

    public AudioChatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hh_chat_audio_layout, this);
        mContentLayout = (FrameLayout) findViewById(R.id.chat_audio_content);
        ivPhoto = (ImageView) findViewById(R.id.chat_audio_photo);
        this.tvName = (TextView) findViewById(R.id.chat_audio_name);
        // A rounded placeholder shows until bind() loads the real photo; the next line pushes the
        // photo down by 28% of screen height (2000 px gives a 560 px top margin), and its cast
        // needs the photo's parent to be a LinearLayout.
        HHImageRendUtil.rendRadiusImage(getContext(), this.ivPhoto, R.drawable.hh_multi_av_item_waiting_bg);
        ((LinearLayout.LayoutParams) ivPhoto.getLayoutParams()).setMargins(0, (int) (HHDisplayHelper.getScreenHeight(getContext()) * 0.28), 0, 0);
    }

    public void bind(String photo, String name) {
        ImageView imageView = this.ivPhoto;
        if (imageView != null) {
            // The square-image suffix is appended to the given photo address before it is loaded.
            HHImageRendUtil.rendRadiusImage(getContext(), imageView, photo + PhotoUrlUtil.squareEnd);
        }
        TextView textView = this.tvName;
        if (textView != null) {
            textView.setText(name);
        }
    }
}
