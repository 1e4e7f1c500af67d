/*
 * Shows a web page in a full-width panel anchored to the bottom of the screen, with a title, a
 * close icon and a load progress bar. Inflating the layout finds the views, wires the close icon
 * and sets the WebView clients. The builder then loads the URL with base query parameters appended
 * and sets the title if one was given. A page load reports progress to the bar, and the web
 * client's close callback dismisses the dialog.
 */
package com.galmenix.android.sdk.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.module.browser.HHWebChromeClient;
import com.galmenix.android.sdk.module.browser.HHWebViewClient;
import com.galmenix.android.sdk.module.browser.Listener.HHWebChromeListener;
import com.galmenix.android.sdk.module.browser.Listener.HHWebViewListener;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class HHBottomWebDialog extends Dialog {
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView closeView;
    private String url;
    private TextView titleView;

    public HHBottomWebDialog(Context context) {
        super(context, R.style.HHUI_BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Zero padding, bottom gravity and full width together make the panel sit flush
            // against the bottom edge.
            getWindow().getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are looked up on the inflated view, not on the dialog, because the listener and
        // WebView setup below need them before the view is attached.
        View dialogView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        webView = (WebView) dialogView.findViewById(R.id.bottom_dialog_web);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.bottom_dialog_web_progress);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_bottom_web_title);
        closeView = (ImageView) dialogView.findViewById(R.id.dialog_bottom_web_close);
        initListener();
        initWebView();
        super.setContentView(dialogView);
    }

    private void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    private void initWebView() {
        HHUIUtils.configWeb(webView);
        webView.setWebChromeClient(new HHWebChromeClient(getOwnerActivity(), new HHWebChromeListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                // INVISIBLE hides the bar but keeps its layout space. Any value below 100 shows it
                // again, so a new load reporting 10 brings it back.
                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Page titles are ignored, so the header keeps the builder's title or the layout's own
            // text.
            @Override
            public void receiveTitle(String title) {
            }

            @Override
            public void onPreTakePhoto(String outPath) {
            }
        }));
        webView.setWebViewClient(new HHWebViewClient(getOwnerActivity(), new HHWebViewListener() {
            @Override
            public void onClose() {
                // The web client's close callback closes the whole dialog, like the close icon
                // does.
                dismiss();
            }
        }));
    }

    void setTitle(String title) {
        // titleView is null until a layout has been set, so an earlier call is skipped rather than
        // failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    void setContent(String href) {
        url = href;
        // setContent always passes false, so every load gets the base parameters appended.
        doLoadUrl(href, false);
    }

    private void doLoadUrl(String url, boolean same) {
        if (same) {
            webView.loadUrl(url);
            return;
        }
        // The parameters are built from the context and the URL, then joined into a query string.
        String baseParams = HHStringUtils.createLinkString(
                OrderUrls.urlBaseParam(getContext(), url), true);
        // The join character depends on whether a query already exists. For example, "/page?id=1"
        // becomes "/page?id=1&" plus the parameters, and "/page" becomes "/page?" plus the
        // parameters.
        if (url.contains("?")) {
            url = url + "&" + baseParams;
        } else {
            url = url + "?" + baseParams;
        }
        Logger.e("request url:" + url);
        webView.loadUrl(url);
    }

    public static class HHBottomWebDialogBuilder {
        private Context mContext;
        private String url, title;

        public HHBottomWebDialogBuilder(Context context) {
            this.mContext = context;
        }

        public HHBottomWebDialogBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HHBottomWebDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A URL must be set before build, since loading calls contains on it.
         */
        public HHBottomWebDialog build() {
            HHBottomWebDialog dialog = new HHBottomWebDialog(mContext);
            // The content view must be set first, because loading and setting the title use the
            // views it finds.
            dialog.setContentView(R.layout.dialog_bottom_web);
            dialog.setContent(url);
            // When no title is set, the title text from the layout is left as it is.
            if (title != null) {
                dialog.setTitle(title);
            }
            return dialog;
        }
    }
}
