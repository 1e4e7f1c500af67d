package com.galmenix.android.sdk.module.browser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.browser.Listener.HHWebChromeListener;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.verify.FaceVerify;
import com.galmenix.android.sdk.module.verify.widget.FaceConfirmView;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;

/**
 * The SDK's in-app browser: the page of the URL extra, with the base parameters unless told to
 * ignore them; its custom links go through HHWebViewClient, its file chooser through
 * HHWebChromeClient. With the face-verification flag it shows the user to verify instead and starts
 * the face check.
 */
public class HHBrowserAct extends HHActivity {
    private WebView mWebView;
    private ProgressBar mProgress;
    private HHWebChromeClient mChromeClient;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_browser_layout;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(SDKRoute.Key.TITLE);
        if (!TextUtils.isEmpty(title)) setTitle(title);
        initActionBar(findViewById(R.id.toolbar));
        mWebView = findViewById(R.id.webView);
        mProgress = findViewById(R.id.progress);
        if (intent.getBooleanExtra(SDKRoute.Key.FACE_VERIFY_FLAG, false)) {
            showFaceVerify((HHUserPro) intent.getSerializableExtra(SDKRoute.Key.NEXT_CALL_USER),
                    intent.getStringExtra(SDKRoute.Key.NEXT_CALL_SERVICE_TYPE));
            return;
        }
        HHUIUtils.configWeb(mWebView);
        mWebView.setWebViewClient(new HHWebViewClient(this, this::finish));
        mChromeClient = new HHWebChromeClient(this, new HHWebChromeListener() {
            @Override
            public void onProgress(int progress) {
                mProgress.setProgress(progress);
                mProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void receiveTitle(String pageTitle) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) setTitle(pageTitle);
            }

            @Override
            public void onPreTakePhoto(String path) {
            }
        });
        mWebView.setWebChromeClient(mChromeClient);
        String url = intent.getStringExtra(SDKRoute.Key.URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!intent.getBooleanExtra(SDKRoute.Key.IS_IGNORE, false)) {
            String params = HHStringUtils.createLinkString(OrderUrls.urlBaseParam(this, url), true);
            url += (url.contains("?") ? "&" : "?") + params;
        }
        mWebView.loadUrl(url);
    }

    private void showFaceVerify(HHUserPro user, String serviceType) {
        mWebView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        FaceConfirmView confirm = findViewById(R.id.hh_face_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.loadConfirmData(user);
        confirm.addOnStartListener(isGuardian ->
                new FaceVerify(this).startForFaceSdk(confirm.getUserInfo(), serviceType, isGuardian));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mChromeClient != null) mChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.LOCATION_REQUEST && mChromeClient != null) mChromeClient.onLocationPermissionResult();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
