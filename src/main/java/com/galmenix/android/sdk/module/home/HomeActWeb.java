/*
 * Hosts the SDK home page in a WebView after a login check and wires the page to a
 * HomeWebViewModel through a JavaScript bridge named android. It reacts to the view model's
 * callbacks by showing the member call dialog, the in-call banner and the more-function button.
 * Page requests for files, geolocation and media resources are answered here. A file pick goes
 * through a bottom sheet and the picker activities, and the page's callback waits in mFileCallback
 * until onActivityResult or a cancel answers it. An unfinished order id kept in shared preferences
 * drives the top banner, and onDestroy releases the dialog, the view model and the static
 * listeners.
 */
package com.galmenix.android.sdk.module.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.HHStringUtils;
import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.galmenix.android.sdk.common.SharePreferenceKey;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHVideoNotification;
import com.galmenix.android.sdk.listener.HangUpInfoListener;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.CallNotify;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.call.widget.HomeCallDialog;
import com.galmenix.android.sdk.module.call.widget.OnCallDialogListener;
import com.galmenix.android.sdk.module.home.right.FuncAdapter;
import com.galmenix.android.sdk.module.home.right.FuncItemInfo;
import com.galmenix.android.sdk.module.home.right.MoreFuncDialog;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.module.message.CustomMessage;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.protocol.ProtocolLoader;
import com.galmenix.android.sdk.module.protocol.widget.HHBaseDialog;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.remoteConfig.RemoteDataListener;
import com.galmenix.android.sdk.module.verify.CallVerify;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.uikit.widget.HHLoadingView;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.uikit.widget.dialog.HHUIBottomSheet;
import com.galmenix.matisse.Matisse;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActWeb extends HHActivity {
    /**
     * Created once, lazily, by createViewModel together with its listener; release and
     * doMoreFuncClick read the field directly.
     */
    private HomeWebViewModel mViewModel;
    private WebView mWebView;
    private HHLoadingView mLoading;
    private TextView videoChatting;
    /**
     * The page's pending file-chooser callback, answered with the picked Uris in onActivityResult,
     * or with null when the pick is cancelled or permissions are missing.
     */
    private ValueCallback<Uri[]> mFileCallback;
    /**
     * Pending page location request and its origin, kept while the runtime location prompt is
     * open.
     */
    private GeolocationPermissions.Callback locationCallback;
    private String locationOrigin = "";
    /**
     * Set by loadMessage; isHomeOrigin compares page origins against it, so media requests that
     * arrive while it is empty are denied.
     */
    private String mHomeUrl = "";
    /**
     * Output path returned by SDKRoute.onTakePhoto; onActivityResult turns it into a file Uri for
     * request code 10006.
     */
    private String mTakePath;
    private HomeCallDialog mCallDialog;
    /**
     * Dim layer shown behind the call dialog while the dialog is open.
     */
    private FrameLayout mPopWindowBg;
    /**
     * Main-looper handler that defers the file-chooser sheet out of onShowFileChooser.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mMoreFunctionView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_home_layout_web;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setInputMode();
        // Without a login the activity shows an error tip and finishes before any view, WebView or
        // view model is set up.
        if (!Caches.checkLogin(this)) {
            new HHTips().errorTips(this, "请先登录后使用");
            finish();
            return;
        }
        // initView must run first, because initWebView and loadMessage use the mWebView it looks
        // up.
        initView();
        initListener();
        initWebView();
        // 数据加载
        createViewModel().loadInfo();
        // A HomeRefresh event reloads the current page; release calls HomeRefresh.clear() in
        // onDestroy.
        HomeRefresh.addListener(new HomeRefresh.OnRefresh() {
            @Override
            public void onRefresh(String uu) {
                refreshMessage();
            }
        });
        // The page loads last, after initWebView has set the clients and the JavaScript bridge.
        loadMessage();
    }

    private void initListener() {
        // After a video call hangs up, the order id is kept as unfinished only when interval is
        // above 1. For example, interval 1 or 0 stores an empty string, which hides the in-call
        // banner in updateTopTip.
        HHVideoNotification.setHangupInfoListener(new HangUpInfoListener() {
            @Override
            public void onHangup(String orderId, int interval) {
                Logger.i("hangup - " + orderId + interval);
                if (interval > 1) {
                    HHSharedPreferences.putString(SharePreferenceKey.UnEndOrderId, orderId);
                } else {
                    //通话时长过短时清空未结束订单
                    HHSharedPreferences.putString(SharePreferenceKey.UnEndOrderId, "");
                }
                updateTopTip();
            }
        });
    }

    private void setInputMode() {
        // 默认隐藏软键盘
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reads the home URL from OrderUrls and loads it; mHomeUrl is stored even when mWebView is
     * null.
     */
    private void loadMessage() {
        String messageUrl = OrderUrls.getSdkHome(getBaseContext());
        mHomeUrl = messageUrl;
        Logger.i("messageUrl - " + messageUrl);
        if(mWebView != null){
            mWebView.loadUrl(messageUrl);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mLoading != null) {
                // The loading view stays visible for any progress below 100 and hides at 100.
                mLoading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFileCallback = filePathCallback;
            // The sheet is posted to the main looper rather than shown inside this callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doSelectImageAlert(fileChooserParams.getAcceptTypes());
                }
            });
            // Returning true tells the WebView that mFileCallback will be answered later.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (PermissionUtils.haveLocation(getBaseContext())) {
                //允许定位并保留授权
                callback.invoke(origin, true, true);
            } else {
                // Origin and callback are saved for after the runtime location prompt;
                // onRequestPermissionsResult answers the page.
                locationOrigin = origin;
                locationCallback = callback;
                PermissionUtils.askLocationPermissions(HomeActWeb.this);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Every resource the page asks for, such as camera or microphone capture, is granted
            // only when the request's origin matches the home URL; any other origin is denied.
            if (isHomeOrigin(request.getOrigin())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    };

    /**
     * Matches scheme and host case-insensitively and the port exactly, so the -1 that Uri.getPort
     * gives for an absent port counts. If the home URL names no port, an origin on the same host
     * with port 8443 compares 8443 against -1 and is denied. A null origin or an empty mHomeUrl
     * returns false.
     */
    private boolean isHomeOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(mHomeUrl)) {
            return false;
        }
        Uri home = Uri.parse(mHomeUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(home.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(home.getHost())
                && origin.getPort() == home.getPort();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("url --->" + url);
            // Every navigation the page starts goes to the SDK browser, and returning true keeps
            // this WebView on its current page.
            SDKRoute.browser(view.getContext(), url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                // Any SSL error cancels the load; the catch only logs if cancel itself throws.
                handler.cancel();
            } catch (Exception e) {
                Logger.e("onReceivedSslError error:" + e.getMessage());
            }
        }
    };

    private void initWebView() {
        HHUIUtils.configWeb(mWebView);
        if (mWebView != null) {
            mWebView.setWebViewClient(mWebViewClient);
            mWebView.setWebChromeClient(mWebChromeClient);
            // The view model's bridge is exposed to page scripts as the global object android.
            mWebView.addJavascriptInterface(createViewModel().createJsBridge(mWebView), "android");
        }
    }

    private void initView() {
        // A configured messageTitle replaces the default title only when it is non-empty.
        if (!TextUtils.isEmpty(HHConfig.messageTitle))
            setTitle(HHConfig.messageTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initActionBar(toolbar);
        // Tapping the call area asks the view model for members; it answers through
        // onShowCallDialog, which opens the call dialog.
        findViewById(R.id.call_layout).setOnClickListener(view ->
                createViewModel().doGetMembers()
        );
        mPopWindowBg = findViewById(R.id.pop_bg);
        mWebView = findViewById(R.id.webView);
        mLoading = findViewById(R.id.loading);
        mLoading.setColor(ContextCompat.getColor(this, R.color.hp_black_96));
        // The loading animation starts here and is stopped in release.
        mLoading.start();
        mMoreFunctionView = findViewById(R.id.hh_more_function);
        if (mMoreFunctionView != null) {
            mMoreFunctionView.setOnClickListener(view -> {
                doMoreFuncClick();
            });
        }
        videoChatting = findViewById(R.id.hh_real_name_tips);
        videoChatting.setText(HHStringUtils.formatHtml(getString(R.string.hh_status_in_video)));
        //检查进行中的通话
        videoChatting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the in-call banner asks the view model to check for a call in progress.
                createViewModel().checkCallingIn();
            }
        });
        //显示用户协议
        RemoteData.loadRemoteData(this, new RemoteDataListener() {
            @Override
            public void onLoaded() {
                // The protocol prompt appears only when remote data has loaded and asks for
                // protocol consent; refusing it closes the home screen.
                if (RemoteData.getRemoteData() != null && RemoteData.needAuthProtocol()) {
                    ProtocolLoader.check(HomeActWeb.this, new HHBaseDialog.HHConfirmListener() {
                        @Override
                        public void agree(boolean agree) {
                            if (!agree) {
                                //首页不同意
                                finish();
                            }
                        }
                    });
                }
            }

            // A load failure shows no protocol prompt and keeps the screen open.
            @Override
            public void onLoadError(int code, String errorMsg) {
                //加载失败
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With hideUserCenter set, the user menu is not inflated, so the settings entry handled in
        // onOptionsItemSelected never appears.
        if (HHConfig.mMessageOptions != null && HHConfig.mMessageOptions.hideUserCenter) {
            return super.onCreateOptionsMenu(menu);
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.hh_menu_home_user, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model refreshes its state each time the screen resumes.
        createViewModel().doResume();
    }

    private void showDialog(Members members) {
        View layout = findViewById(R.id.video_layout);
        // The dialog is anchored to the video_layout view, and the dim background fades in behind
        // it.
        createCallDialog().bindData(members).show(layout);
        showPopWindowBg();
    }

    private HomeCallDialog createCallDialog() {
        // One dialog is built per activity and reused; its listener maps each action to a route or
        // a call.
        if (mCallDialog == null) {
            mCallDialog = new HomeCallDialog(this).addListener(new OnCallDialogListener() {
                @Override
                public void onDismiss() {
                    hidePopWindowBg();
                }

                @Override
                public void onCall(long id) {
                    // A normal call goes through CallVerify with the chosen member's id.
                    CallVerify.call(HomeActWeb.this, id);
                }

                @Override
                public void onEdit(HHUserPro item) {
                    DialogCommon.alertEditMember(HomeActWeb.this, item);
                }

                @Override
                public void onAddMember() {
                    SDKRoute.addMember(HomeActWeb.this);
                }

                @Override
                public void onForceCall(long id) {
                    // Places a call with CallType.all's code; the id argument is not used here.
                    HHCall.create(HomeActWeb.this).call(CallType.all.getCode());
                }

                @Override
                public void onMultiCall(HHUserPro item) {
                    // A multi-party call carries the member's name, uuid and photo as the
                    // overhearer.
                    HHOverHearer hearer = new HHOverHearer();
                    hearer.name = item.name;
                    hearer.uuid = item.uuid;
                    hearer.photourl = item.photourl;
                    HHCall.create(HomeActWeb.this).call(CallType.all.getCode(), hearer);
                }
            });
        }
        return mCallDialog;
    }

    private void showPopWindowBg() {
        try {
            mPopWindowBg.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before it fades to 1 over 800 ms on a decelerating curve, played
            // once.
            mPopWindowBg.setAlpha(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(mPopWindowBg, "alpha", 0f, 1f);
            animator.setDuration(800);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(0);
            animator.start();
        } catch (Exception e) {
            Logger.e("showPopBg error:" + e.getMessage());
        }
    }

    private void hidePopWindowBg() {
        try {
            // Hidden at once without animation; alpha 0 matches the start of the next fade-in.
            mPopWindowBg.setVisibility(View.GONE);
            mPopWindowBg.setAlpha(0f);
        } catch (Exception e) {
            Logger.e("hidePopBg error:" + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Clears the dialog, the view model, the HomeRefresh listeners and the card listener, then
     * stops the loading animation. An exception in any step is logged and skips the steps after
     * it.
     */
    private void release() {
        try {
            if (mCallDialog != null) {
                mCallDialog.clear();
            }
            if (mViewModel != null) {
                mViewModel.release();
            }
            HomeRefresh.clear();
            CustomMessage.getInstance().clearCardListener();
            mLoading.stop();
        } catch (Exception e) {
            Logger.e("Home release error:" + e.getMessage());
        }
    }

    /**
     * Builds the view model and its listener on first use and returns the same instance
     * afterwards, so the bridge, the click handlers and the lifecycle calls share one view model.
     */
    private HomeWebViewModel createViewModel() {
        if (mViewModel == null) {
            mViewModel = new HomeWebViewModel(this);
            mViewModel.addListener(new HomeWebViewModel.OnHomeVMListener() {
                @Override
                public void onShowCallDialog(Members item) {
                    showDialog(item);
                }

                // A change in auth state re-evaluates whether the more-function button is visible.
                @Override
                public void onAuthState(boolean needShow) {
                    try {
                        doUpdateMoreFunState();
                    } catch (Exception e) {
                        Logger.e("onAuthState Error:" + e.getMessage());
                    }

                }

                @Override
                public void onRefreshState() {
                    //刷新状态
                    updateTopTip();
                }

                @Override
                public void onRefresh() {
                    refreshMessage();
                }
            });
        }
        return mViewModel;
    }

    private void updateTopTip() {
        // An empty value means no unfinished call, so the banner is hidden.
        String orderId = HHSharedPreferences.getValue(SharePreferenceKey.UnEndOrderId);
        if (!TextUtils.isEmpty(orderId)) {
            videoChatting.setText(getString(R.string.hh_status_in_video));
            videoChatting.setVisibility(View.VISIBLE);
        } else {
            videoChatting.setVisibility(View.GONE);
        }
        // One second later the view model gets showWarringTip(true) only when no order id is
        // stored, for example after a hang-up with interval 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createViewModel().showWarringTip(TextUtils.isEmpty(orderId));
            }
        }, 1000);
    }

    private void refreshMessage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    private void doUpdateMoreFunState() {
        // Shown only while the user's product has a right that the more-function grid lists.
        mMoreFunctionView.setVisibility(createViewModel().canShowMoreFunction() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The user item opens the SDK settings screen.
        if (id == R.id.user) {
            SDKRoute.setting(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CallNotify is cleared after the base back handling.
        CallNotify.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call that asked for camera and microphone goes on (or the refusal is shown).
        if (requestCode == PermissionUtils.CALL_REQUEST) {
            CallPermission.getInstance().permissionResult();
        } else if (requestCode == PermissionUtils.LOCATION_REQUEST && locationCallback != null) {
            // The page's location request gets the user's answer.
            boolean granted = PermissionUtils.haveLocation(this);
            locationCallback.invoke(locationOrigin, granted, granted);
            // Cleared so that a later location result with no pending request is ignored.
            locationCallback = null;
        }
    }

    /**
     * Errors while building or showing the dialog, or while handling an item tap, are logged
     * instead of thrown.
     */
    private void doMoreFuncClick() {
        try {
            // The grid lists mViewModel.getSupportFunc(); each tapped entry is read from the
            // FuncAdapter's data at its position and handles its own click.
            MoreFuncDialog menu = new MoreFuncDialog(this).bindData(mViewModel.getSupportFunc(), new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter adapter, View view, int position) {
                    try {
                        if (adapter instanceof FuncAdapter) {
                            FuncItemInfo item = (FuncItemInfo) ((FuncAdapter) adapter).getData().get(position);
                            item.doClick(HomeActWeb.this);
                        }
                    } catch (Exception e) {
                        Logger.e("onFunc click error:" + e.getMessage());
                    }
                }
            });
            menu.show();
        } catch (Exception e) {
            Logger.e("doMoreFuncClick error:" + e.getMessage());
        }

    }

    private void doSelectImageAlert(String[] types) {
        //判断支持的文件类型
        boolean support_video = false;
        boolean support_pdf = false;
        boolean support_image = false;
        // Each accept type is matched by substring, ignoring case. An empty types array leaves all
        // three flags false and falls through to the image labels.
        for (String type : types) {
            if (type.toLowerCase().contains("video")) {
                support_video = true;
            }
            if (type.toLowerCase().contains("image")) {
                support_image = true;
            }
            if (type.toLowerCase().contains("pdf")) {
                support_pdf = true;
            }
        }

        // 申请权限
        if (!PermissionUtils.haveCamera(this) || !PermissionUtils.haveReadSdcard(this) || !PermissionUtils.haveWriteSdCard(this)) {
            Log.i("clinic-sdk", "doSelectImageAlert noPermission");
            PermissionUtils.askMediaPermissions(this);
            try {
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
            } catch (Exception e) {
                Log.i("clinic-sdk", "doSelectImageAlert Exception" + e.getMessage());
                Logger.e("onActivityResult else error:" + e.getLocalizedMessage());
            }
            return;
        }

        // Labels come from the video array if any type mentions video, else from the pdf array,
        // else from the image array; video wins when both are accepted.
        int selectArray = support_video ? R.array.hp_sdk_select_video : support_pdf ? R.array.hp_sdk_select_pdf : R.array.hp_sdk_select_image;
        String[] names = getResources().getStringArray(selectArray);
        HHUIBottomSheet.BottomListSheetBuilder builder = new HHUIBottomSheet.BottomListSheetBuilder(this);
        if (support_image) {
            builder.addItem(names[0]);
        }
        final boolean finalSupport_video = support_video;
        final boolean finalSupport_pdf = support_pdf;
        final boolean finalSupport_image = support_image;
        builder.addItem(names[1]).
                addItem(names[2]).
                setOnSheetItemClickListener(new HHUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(HHUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        switch (position) {
                            case 0: {
                                if (finalSupport_video) {
                                    SDKRoute.pickerVideos(HomeActWeb.this, 1);
                                } else if (finalSupport_pdf) {
                                    SDKRoute.selectPdf(HomeActWeb.this);
                                } else {
                                    // The returned path is kept for the result with request code
                                    // 10006.
                                    mTakePath = SDKRoute.onTakePhoto(HomeActWeb.this);
                                }
                            }
                            break;
                            case 1: {
                                if (finalSupport_image) {
                                    SDKRoute.pickers(HomeActWeb.this);
                                } else {
                                    // Without image support this position is the last item, so it
                                    // cancels the pick.
                                    if (mFileCallback != null) {
                                        mFileCallback.onReceiveValue(null);
                                    }
                                }
                            }
                            break;
                            case 2: {
                                // Position 2 exists only when names[0] was added; it cancels the
                                // pick.
                                if (mFileCallback != null) {
                                    mFileCallback.onReceiveValue(null);
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
        HHUIBottomSheet sheet = builder.build();
        sheet.closeTouchOutside();
        // The sheet can't be dismissed by an outside touch or by back, so the pick ends only
        // through an item, and each item leads to a picker or a null answer.
        sheet.setCancelable(false);
        sheet.setCanceledOnTouchOutside(false);
        sheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // Codes 10007 and 10010 return one Uri in the intent data, passed on as a
                    // one-element array.
                    case 10007:
                    case 10010: {
                        // 通过 intent 返回单个文件
                        if (intent != null) {
                            try {
                                Uri resultUri = intent.getData();
                                List<Uri> uris = new ArrayList<>();
                                uris.add(resultUri);
                                Uri[] results = new Uri[uris.size()];
                                if (mFileCallback != null) {
                                    mFileCallback.onReceiveValue(uris.toArray(results));
                                }
                            } catch (Exception e) {
                                Logger.e("onSelectPhoto error:" + e.getMessage());
                            }
                        }
                    }
                    break;
                    case 10006: {
                        // 拍照
                        if ((mFileCallback != null) && (!TextUtils.isEmpty(mTakePath))) {
                            Uri[] results = new Uri[1];
                            results[0] = Uri.fromFile(new File(mTakePath));
                            mFileCallback.onReceiveValue(results);
                        }
                    }
                    break;
                    case 10005://Matisse 图片选择
                    {
                        if (intent != null) {
                            List<Uri> uris = Matisse.obtainResult(intent);
                            // The Matisse result is passed on only when it holds at least one Uri.
                            if (uris != null && !uris.isEmpty()) {
                                Uri[] results = new Uri[uris.size()];
                                if (mFileCallback != null) {
                                    mFileCallback.onReceiveValue(uris.toArray(results));
                                }
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.e("onActivityResult error:" + e.getLocalizedMessage());
            }
        } else {
            // Any non-OK result, for any request code, answers the pending chooser with null.
            try {
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
            } catch (Exception e) {
                Logger.e("onActivityResult else error:" + e.getLocalizedMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
