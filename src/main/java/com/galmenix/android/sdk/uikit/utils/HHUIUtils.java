/*
 * Static helpers for an Android video-call screen: a click debounce, hiding the soft keyboard,
 * sizing the small video preview, and WebView setup. The only shared state is lastClickTime, used
 * by isFastClick. The preview sizing methods follow one rule: when
 * HHConfig.enableCustomPreviewSize is set, they keep the hp_video_small dimension resources.
 * Otherwise they pick dp sizes by device type (TV, sound, or other). getVideoParams builds
 * FrameLayout params, getExpertVideoParams builds LinearLayout params (used by
 * setLocalPreviewSize), and setMiniVideoParams edits an existing RelativeLayout preview in place.
 */
package com.galmenix.android.sdk.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.common.HHScreenUtil;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.UnitsUtils;
import com.orhanobut.logger.Logger;

public class HHUIUtils {
    /**
     * Static, so one debounce window is shared by every caller in the process; it starts at 0, so
     * the first call is accepted.
     */
    private static long lastClickTime;
    /**
     * Returns true when under 300 ms have passed since the last accepted click. The timestamp
     * moves only on accepted clicks, so taps at t, t+200 and t+350 give false, true, false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void closeSoftKeyboard(View view) {
        // A null window token means the view is not attached to a window, so there is no keyboard
        // to hide.
        if (view == null || view.getWindowToken() == null) return;
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeSoftKeyboard(Context context) {
        if (context == null) return;
        // Only an Activity can report a focused view, so any other context is ignored.
        if (!(context instanceof Activity)) return;
        if (((Activity)context).getCurrentFocus() == null) return;
        try {
            View view = ((Activity)context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is cleared on the focused view first, then the keyboard is hidden using that
            // view's window token.
            view.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When preViewLocal is false the preview gets the small expert params; when true it fills the
     * screen with zero margins. The existing params must be LinearLayout.LayoutParams; a failed
     * cast or null params throws, is printed, and leaves the preview unchanged.
     */
    public static void setLocalPreviewSize(Context context, View preview, boolean preViewLocal) {
        Logger.e("setLocalPreviewSize = " + preViewLocal);
        try {
            if (!preViewLocal) {
                preview.setLayoutParams(getExpertVideoParams(context));
            } else {
                int width = HHDisplayHelper.getScreenWidth(context);
                int height = HHDisplayHelper.getScreenHeight(context);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) preview.getLayoutParams();
                params.width = width;
                params.height = height;
                params.setMargins(0, 0, 0, 0);
                params.setMarginEnd(0);
                preview.setLayoutParams(params);
            }
        }catch (Exception e) {
            e.printStackTrace();
        };
    }

    public static android.widget.FrameLayout.LayoutParams getVideoParams(Context context) {
        return getVideoParams(context, false);
    }

    /**
     * Returns the same heights getVideoParams uses. On TV it is 160/540 of
     * HHScreenUtil.getMaxScreen, so 1080 gives 320 px. On sound devices it is 1.5 × 72 dp = 108
     * dp; on other devices it is 150 dp. The resource height is used only when custom preview size
     * is enabled.
     */
    public static int getVideoParamsHeight(Context context) {
        int defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_video_small_height);
        if (!HHConfig.enableCustomPreviewSize) {
            int videoHeight = (int) UnitsUtils.toPixels(context, 72.0f);
            int videoWidth = (int) UnitsUtils.toPixels(context, 120.0f);
            if (HHConfig.isTV()) {
                videoHeight = (int) (160.0F * HHScreenUtil.getMaxScreen(context) / 540.0F);
            } else if (HHConfig.isSound()) {
                return (int) (1.5D * videoHeight);
            } else {
                videoHeight = (int) UnitsUtils.toPixels(context, 150.0F);
            }
            return videoHeight;
        }
        return defaultHeight;
    }

    public static android.widget.FrameLayout.LayoutParams getVideoParams(Context context, boolean expanded) {
        android.widget.FrameLayout.LayoutParams params =
                new android.widget.FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.hp_video_small_width),
                context.getResources().getDimensionPixelSize(R.dimen.hp_video_small_height));

        // The resource-sized params built above survive only when custom preview size is enabled;
        // otherwise they are replaced below.
        if (!HHConfig.enableCustomPreviewSize) {
            int videoHeight = (int) UnitsUtils.toPixels(context, 72.0f);
            int videoWidth = (int) UnitsUtils.toPixels(context, 120.0f);
            if (HHConfig.isTV()) {
                videoHeight = (int) (160.0F * HHScreenUtil.getMaxScreen(context) / 540.0F);
                // TV width is 0.8125 of the height, so a 320 px height gives a 260 px width.
                videoWidth = (int) (videoHeight * 0.8125F);
            } else if (HHConfig.isSound()) {
                // Sound devices scale the 120×72 dp base to 180×108 dp.
                videoWidth = (int) (1.5D * videoWidth);
                videoHeight = (int) (1.5D * videoHeight);
            } else {
                videoWidth = (int) UnitsUtils.toPixels(context, 100.0f);
                videoHeight = (int) UnitsUtils.toPixels(context, 150.0f);
            }
            params = new android.widget.FrameLayout.LayoutParams(videoWidth, videoHeight);
        }

        // Margins are: left 0, top from getVideoTopMargin, end 5 dp (20 dp on TV or sound), bottom
        // 0.
        int topMargin = getVideoTopMargin(context, expanded);
        int left = 0;
        int end = (int) UnitsUtils.toPixels(context, 5);
        if (HHConfig.isTV() || HHConfig.isSound()) {
            end = (int) UnitsUtils.toPixels(context, 20);
        }
        params.setMargins(left, topMargin, end, 0);
        return params;
    }

    public static int getVideoTopMargin(Context context, boolean expanded) {
        // When expanded, the top margin is 20 dp on TV and 36 dp elsewhere; when not expanded it
        // is 10 dp.
        return (int) UnitsUtils.toPixels(context, expanded ? (HHConfig.isTV() ? 20 : 36) : 10);
    }

    /**
     * Same size rules as getVideoParams, but returns LinearLayout params and always uses a 36 dp
     * top margin.
     */
    public static android.widget.LinearLayout.LayoutParams getExpertVideoParams(Context context) {
        android.widget.LinearLayout.LayoutParams params =
                new android.widget.LinearLayout.LayoutParams(
                        context.getResources().getDimensionPixelSize(R.dimen.hp_video_small_width),
                        context.getResources().getDimensionPixelSize(R.dimen.hp_video_small_height));
        if (!HHConfig.enableCustomPreviewSize) {
            int videoHeight = (int) UnitsUtils.toPixels(context, 72.0f);
            int videoWidth = (int) UnitsUtils.toPixels(context, 120.0f);
            if (HHConfig.isTV()) {
                videoHeight = (int) (160.0F * HHScreenUtil.getMaxScreen(context) / 540.0F);
                videoWidth = (int) (videoHeight * 0.8125F);
            } else if (HHConfig.isSound()) {
                videoWidth = (int) (1.5D * videoWidth);
                videoHeight = (int) (1.5D * videoHeight);
            } else {
                videoWidth = (int) UnitsUtils.toPixels(context, 100.0f);
                videoHeight = (int) UnitsUtils.toPixels(context, 150.0f);
            }
            params = new android.widget.LinearLayout.LayoutParams(videoWidth, videoHeight);
        }
        int left = 0;
        int end = (int) UnitsUtils.toPixels(context, 5);
        if (HHConfig.isTV() || HHConfig.isSound()) {
            end = (int) UnitsUtils.toPixels(context, 20);
        }
        params.setMargins(left, (int) UnitsUtils.toPixels(context, 36), end, 0);
        return params;
    }

    public static void setMiniVideoParams(Context context, Configuration newConfig, View preview) {
        if (HHConfig.enableCustomPreviewSize) return;
        // Here the base starts as 72 dp wide by 120 dp high; the sound branch turns it into 180 dp
        // wide by 108 dp high.
        int videoWidth = (int) UnitsUtils.toPixels(context, 72.0f);
        int videoHeight = (int) UnitsUtils.toPixels(context, 120.0f);
        if (HHConfig.isTV()) {
            // TV height is 160/540 of HHDisplayHelper.getScreenHeight, e.g. 1080 gives 320 px high
            // and 260 px wide.
            videoHeight = (int) (HHDisplayHelper.getScreenHeight(context) * 160.0F / 540.0F);
            videoWidth = (int) (videoHeight * 0.8125F);
        }
        else if (HHConfig.isSound()) {
            int soundWidth = (int) (1.5D * videoHeight);
            videoHeight = (int) (1.5D * videoWidth);
            videoWidth = soundWidth;
        }
        try {
            // Only TV and sound devices are changed, and only when the preview already has
            // RelativeLayout params. Both branches set a 10 dp top margin and a 20 dp end margin;
            // any exception leaves the preview as it was.
            if (HHConfig.isTV() || HHConfig. isSound()) {
                ViewGroup.LayoutParams params = preview.getLayoutParams();
                if(params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams)params).width = videoWidth;
                    ((RelativeLayout.LayoutParams)params).height = videoHeight;
                    if (HHConfig.isTV()) {
                        ((RelativeLayout.LayoutParams)params).setMargins(
                                0, (int)UnitsUtils.toPixels(context,10)
                                , (int)UnitsUtils.toPixels(context,20), 0);
                    }else if (HHConfig.isSound()) {
                        ((RelativeLayout.LayoutParams)params).setMargins(
                                0, (int)UnitsUtils.toPixels(context,10)
                                , (int)UnitsUtils.toPixels(context,20), 0);
                    }
                    preview.setLayoutParams(params);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns off caching and turns on JavaScript, DOM storage, database, zoom, wide viewport and
     * geolocation. Mixed content uses compatibility mode, and file URLs may not reach other
     * origins.
     */
    public static void configWeb(WebView webView) {
        if(webView == null) return;
        final WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 设置出现缩放工具
        settings.setSupportZoom(true);
        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // The suffix " hh_trtc/" plus the SDK version is appended to the current user agent, so
        // calling this twice on one WebView appends it twice.
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + " hh_trtc/" + BaseConfig.getSdkVersion());
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}
