/*
 * Runs a screen for entering a six-character activation code and sending it to the server through
 * ActivateDC. On each resume, the clipboard is checked: a valid-looking code is filled in and
 * waits for the submit button, and otherwise the input gets focus so that a typed complete code
 * submits by itself. isAutoSet is what separates these two paths. A successful request empties the
 * clipboard, shows a non-cancelable message that closes the screen, and refreshes the user info. A
 * failed request shows the server's error text in place of the notice.
 */
package com.galmenix.android.sdk.module.activate;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.account.InitUserDC;
import com.galmenix.android.sdk.module.activate.data.ActivateDC;
import com.galmenix.android.sdk.module.activate.data.ActiveResult;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.uikit.widget.numberCode.NumberCodeView;
import com.galmenix.android.sdk.uikit.widget.numberCode.OnInputListener;

public class ActivateAct extends HHActivity implements OnInputListener{

    private TextView mErrorTips;
    private TextView mNotifyView;
    private NumberCodeView mCodeView;
    private Button mSubmitBtn;
    private ActivateDC mDC;
    /**
     * Stays true only when the clipboard code was filled in successfully, and blocks the automatic
     * submit in onFinish.
     */
    private boolean isAutoSet = false;
    private HHTips mTips = new HHTips();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_activate;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initActionBar(toolbar);
        setTitle(getString(R.string.hh_activate_title));
        mErrorTips = (TextView) findViewById(R.id.error_tips);
        mNotifyView = (TextView) findViewById(R.id.notify);

        // The activity itself is the input listener, so completing or editing the code reaches
        // onFinish and onEdit.
        mCodeView = (NumberCodeView) findViewById(R.id.code);
        mCodeView.addListener(this);

        mSubmitBtn = (Button) findViewById(R.id.hh_submit_btn);
        mSubmitBtn.setOnClickListener(v -> activateClick());
    }

    private void activateClick() {
        String code = mCodeView.getPassWord();
        // Six is the required length, so "12345" (five characters) only shows the length tip and
        // sends nothing.
        if (code.length() < 6) {
            mTips.errorTips(this, R.string.hh_activate_length_tip);
            return;
        }
        doActivate(code);
    }

    private void doActivate(String code) {
        mTips.showProgress(this);
        // Progress is hidden before branching, so it is dismissed on both outcomes.
        getDC().activateCode(code, (success, errorTips) -> {
            mTips.hideProgress(ActivateAct.this);
            if (success) {
                activateSuccess();
            } else {
                activateFailed(errorTips);
            }
        });
    }

    private void activateSuccess() {
        // Emptying the clipboard stops autoSet, which runs on every onResume, from filling the
        // code that was just used.
        ActivateDC.clearCopy(this);
        String defTips = getString(R.string.hh_activate_success);
        // The server-supplied tips are used when present and non-empty; otherwise the default
        // success string is shown.
        String tips = getDC().mData != null && !TextUtils.isEmpty(getDC().mData.tips) ?
                getDC().mData.tips : defTips;
        new AlertDialog.Builder(this, R.style.hh_sdk_dialog)
                .setMessage(tips)
                .setPositiveButton(getString(R.string.hh_alert_i_known), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setCancelable(false)
                .show();
        refreshUserData();
    }

    private void activateFailed(String msg) {
        // An empty message just hides the error line; a real message replaces the notice with the
        // error.
        if (TextUtils.isEmpty(msg)) {
            mErrorTips.setVisibility(View.GONE);
        } else {
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(msg);
            mNotifyView.setVisibility(View.GONE);
        }

        HHUIUtils.closeSoftKeyboard(this);
    }

    @Override
    public void onFinish(String s) {
        // Typed codes submit as soon as they are complete, but a clipboard-filled code waits for
        // the submit button.
        if (!TextUtils.isEmpty(s) && !isAutoSet) {
            doActivate(s);
        }
    }

    @Override
    public void onEdit(String s) {
        mErrorTips.setVisibility(View.GONE);
    }

    /**
     * Created lazily and reused, so activateSuccess reads mData from the same controller that ran
     * the request.
     */
    private ActivateDC getDC() {
        if (mDC == null) {
            mDC = new ActivateDC(this);
        }
        return mDC;
    }

    // Pre-fills the code from the clipboard when it holds an invitation code, otherwise focuses the input.
    private void autoSet() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboardManager.getText();
        if (!TextUtils.isEmpty(text) && ActivateDC.isInvitationCode(text.toString())) {
            // Set true before setText, so any onFinish raised while the text is filled is ignored
            // by the isAutoSet check.
            isAutoSet = true;
            isAutoSet = mCodeView.setText(text.toString());
            autoSetUI();
        } else {
            // The delay gives the view time to be ready before focus is forced onto it.
            mCodeView.postDelayed(() -> {
                mCodeView.forceInputViewGetFocus();
            }, 300);
        }
    }

    private void autoSetUI() {
        int visibility = isAutoSet ? View.VISIBLE : View.GONE;
        mNotifyView.setVisibility(visibility);
        mSubmitBtn.setVisibility(visibility);
        if (isAutoSet) {
            mErrorTips.setVisibility(View.GONE);
            // The keyboard is closed after a short delay so the code can be reviewed and submitted
            // with the button.
            mSubmitBtn.postDelayed(()->{
                HHUIUtils.closeSoftKeyboard(this);
            }, 100);
        }
    }

    private void refreshUserData() {
        InitUserDC dc = new InitUserDC(this);
        dc.refreshUserInfo(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is read on every resume, so a code copied while the app was in the
        // background is picked up on return.
        autoSet();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HHUIUtils.closeSoftKeyboard(this);
    }
}
