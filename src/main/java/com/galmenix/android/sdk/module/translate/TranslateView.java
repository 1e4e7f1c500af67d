/*
 * Shows live translation in a frame: a row of language chips built from the remote configuration,
 * the current source text with its translation, and a scrolling history list. Picking a chip
 * reselects every chip by flag and then tells the TargetLangSelectListener. showTranslate displays
 * a new pair and restarts a timer that blanks both text views after CLEAR_TRANSLATE_TIME
 * milliseconds. addTranslateHis appends to the history on its own.
 */
package com.galmenix.android.sdk.module.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.common.widget.OneByOneTextView;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.remoteConfig.TranslateBean;
import com.galmenix.android.sdk.module.video.widget.chat.translate.TranslateHisAdapter;
import com.galmenix.android.sdk.module.video.widget.chat.translate.TranslateHisItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译结果显示
 */
public class TranslateView extends FrameLayout {
    private TextView translateProgress;
    private OneByOneTextView translateText;
    private OneByOneTextView translateResult;
    private RecyclerView translateHis;
    private TranslateHisAdapter translateHisAdapter;
    private List<TranslateHisItem> translateHisData = new ArrayList<>();
    /**
     * In milliseconds, as passed to postDelayed.
     */
    protected final int CLEAR_TRANSLATE_TIME = 5000;
    private LinearLayout translateTargetContainer;
    private boolean firstSelected = false;
    private List<TranslateTargetView> targetViews = new ArrayList<>();
    // 翻译目标选择监听
    private TargetLangSelectListener targetListener;

    public TranslateView(Context context) {
        this(context, null);
    }

    public TranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initData();
    }

    private void init() {
        inflate(getContext(), R.layout.translate_layout, this);
        translateProgress = findViewById(R.id.loading);
        translateText = findViewById(R.id.translate_str);
        translateResult = findViewById(R.id.translate_result);
        translateHis = findViewById(R.id.recycler_translate_his);
        translateTargetContainer = findViewById(R.id.translate_target_container);
        if (translateHis != null) {
            translateHisAdapter = new TranslateHisAdapter(translateHisData);
            translateHis.setLayoutManager(new LinearLayoutManager(getContext()));
            translateHis.setAdapter(translateHisAdapter);
        }
    }

    /**
     * Rebuilds the chips from scratch, so the container and targetViews are emptied first. With no
     * remote data the row stays empty. The chip whose flag equals HHConfig.translateTargetLang
     * starts out selected.
     */
    private void initData() {
        targetViews.clear();
        translateTargetContainer.removeAllViews();
        if (RemoteData.getRemoteData() == null) {
            return;
        }
        for (TranslateBean spDatum : RemoteData.getRemoteData().tvConfig().getTranslation()) {
            TranslateTargetView view = new TranslateTargetView(getContext(), spDatum);
            if (TextUtils.equals(spDatum.flag, HHConfig.translateTargetLang)) {
                view.setSelected(true);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener is told, so the chips already
                    // show the new choice when onSelected runs.
                    setTargetSelected(spDatum.flag);
                    if (targetListener != null) {
                        targetListener.onSelected(spDatum.flag);
                    }
                }
            });
            translateTargetContainer.addView(view);
            targetViews.add(view);
        }
    }

    /**
     * Selects each chip whose flag matches and deselects the rest. A flag that no chip has leaves
     * all of them deselected.
     */
    private void setTargetSelected(String flag) {
        for (TranslateTargetView view : targetViews) {
            view.setSelected(view.isFlag(flag));
        }
    }

    /**
     * 是否显示元文本
     */
    public void setRawShow(boolean isShow) {
        if (translateText != null) {
            translateText.setVisibility(isShow ? VISIBLE : GONE);
        }
    }


    /**
     * Returns quietly when either text view is missing from the layout. Otherwise the update is
     * posted, so it runs on the view's message queue after this call returns.
     */
    public void showTranslate(final String translateStr, final String result) {
        if (translateText == null || translateResult == null) {
            return;
        }
        translateProgress.setVisibility(GONE);
        post(new Runnable() {

            @Override
            public void run() {
                // Cancelling the pending clear first makes each new result restart the five-second
                // window. For example, results at 0 s and 3 s keep the text on screen until 8 s.
                removeCallbacks(clearTranslate);
                translateText.showText(translateText.getText().length(), translateStr);
                translateResult.showText(translateResult.getText().length(), result);
                postDelayed(clearTranslate, CLEAR_TRANSLATE_TIME);
            }
        });
    }

    /**
     * Blanks both text views. Only showTranslate schedules it.
     */
    private Runnable clearTranslate = new Runnable() {
        @Override
        public void run() {
            translateText.setText("");
            translateResult.setText("");
        }
    };

    /**
     * Does nothing when the history list is absent. Each call adds one item, refreshes the whole
     * adapter and scrolls so the newest entry is visible.
     */
    public void addTranslateHis(String raw, String result) {
        if (translateHis != null) {
            TranslateHisItem tItem = new TranslateHisItem(raw, result);
            translateHisData.add(tItem);
            translateHisAdapter.notifyDataSetChanged();
            if (translateHisData.size() > 0) {
                translateHis.scrollToPosition(translateHisData.size() - 1);
            }
        }
    }

    /**
     * A null listener is allowed; clicks then only change the selection.
     */
    public void setTargetSelectListener(TargetLangSelectListener listener) {
        targetListener = listener;

    }

    public interface TargetLangSelectListener {

        void onSelected(String flag);
    }
}
