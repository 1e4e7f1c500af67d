/*
 * Bottom dialog that collects a member's real-name details and submits them. alert builds it,
 * binds the user, sets the listener and shows it. A submit click validates through the container,
 * compares the entry with the user's stored details, goes through one or two confirmation alerts
 * and only then sends the request. Success notifies the listener and dismisses; failure shows the
 * server message in red and re-enables the button. bindInfo must run before a submit, since the
 * request reads the bound user's token.
 */
package com.galmenix.android.sdk.module.realname.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.widget.DialogCommon;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.realname.RealNameHelper;
import com.galmenix.android.sdk.module.realname.data.RealNamePreData;
import com.galmenix.android.sdk.module.video.comment.HHBaseBottomDialog;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class RealNameDialog extends HHBaseBottomDialog {

    private RealNameContainerView mRealNameView;
    private Button mSubmitBtn;
    /**
     * Set only by bindInfo; the match check and the request both read it.
     */
    private HHUserPro mUser;

    public RealNameDialog(Context context) {
        super(context);
        setContentView(R.layout.hh_sdk_real_name_new_dialog_layout);
    }

    @Override
    protected void initUI() {
        mRealNameView = findViewById(R.id.hh_real_name);
        findViewById(R.id.hh_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears about the cancel before the dialog closes; it may be null.
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        // Both touch listeners are attached only when the layout has this parent view.
        View parent = findViewById(R.id.hh_real_name_parent);
        if (parent!=null){
            parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        HHUIUtils.closeSoftKeyboard(mRealNameView);
                        Logger.e("parent setOnTouchListener");
                    }
                    // Returning true consumes the touch, so it goes no further than this listener.
                    return true;
                }
            });
            mRealNameView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        HHUIUtils.closeSoftKeyboard(mRealNameView);
                        Logger.e("mRealNameView setOnTouchListener");
                    }
                    return true;
                }
            });
        }

        mSubmitBtn = findViewById(R.id.hh_submit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmitClick();
            }
        });
    }

    private void doSubmitClick() {
        // A failed check has already put its message in the red tip.
        if (mRealNameView == null || !mRealNameView.canSubmit()) {
            return;
        }

        // When the entry differs from the user's stored details, an extra alert appears first;
        // only its cancel callback moves on to the final confirmation, and its submit callback
        // does nothing.
        if (!RealNameHelper.userInfoMatch(RealNameHelper.parseHHSdkUser(mUser), mRealNameView.getRealName())) {
            Context context = getContext();
            DialogCommon.AlertListener listener = new DialogCommon.AlertListener() {
                @Override
                public void submit() {
                }

                @Override
                public void cancel() {
                    realNameDialogHint();
                }
            };
            DialogCommon.alertWith2Button(context, R.string.hh_real_name_info_match_no, R.string.hh_real_name_info_match_no_cancel,
                    R.string.hh_real_name_info_match_no_submit, listener);
        } else {
            realNameDialogHint();
        }
    }

    /**
     * 二次确认弹窗提示信息
     */
    private void realNameDialogHint() {
        Context context = getContext();
        DialogCommon.AlertListener listener = new DialogCommon.AlertListener() {
            @Override
            public void submit() {
                // The request is sent only from this callback; cancel does nothing.
                requestRealName();
            }

            @Override
            public void cancel() {
            }
        };
        DialogCommon.alertWith2Button(context, R.string.hh_real_name_no_change, R.string.hh_real_name_alert_tip_submit,
                R.string.hh_real_name_alert_tip_cancel, listener);
    }

    private void requestRealName() {
        // The button is disabled first, so it cannot be pressed again until a failure re-enables
        // it.
        sendBtn();
        // Clears any red tip from an earlier attempt before the request goes out.
        mRealNameView.sendUI();
        RealName realName = mRealNameView.getRealName();
        // Adds the bound user's token and the call scene to the values read from the form.
        realName.memberUserToken = mUser.userToken;
        realName.scene = RealName.SCENE.CALL.value;
        HHNetFetch.request(getContext(),
                new RealName.RealNameSubmitConfig(realName),
                new Response.Listener<HHEmptyModel>() {
                    @Override
                    public void onResponse(HHEmptyModel response) {
                        // dismiss is called only inside this check, so with no listener the dialog
                        // stays open after success.
                        if (mListener != null) {
                            mListener.onSuccess();
                            dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the message HHNetErrorHelper builds from the error in the red tip.
                        if (mRealNameView != null) {
                            mRealNameView.showRedTip(HHNetErrorHelper.getMessage(getContext(), error));
                        }
                        // Restores the button and its confirm label so the user can retry.
                        resumeBtn();
                    }
                });
    }

    private void sendBtn() {
        mSubmitBtn.setEnabled(false);
        Context context = getContext();
        mSubmitBtn.setText(context.getString(R.string.hh_submit_btn_doing_text));
    }

    private void resumeBtn() {
        mSubmitBtn.setEnabled(true);
        Context context = getContext();
        mSubmitBtn.setText(context.getString(R.string.hh_alert_confirm_btn));
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss before the container view has been found.
        super.dismiss();
        if (mRealNameView != null) {
            mRealNameView.release();
        }
    }

    public void bindInfo(HHUserPro user) {
        mUser = user;
        // The same conversion runs again in doSubmitClick to compare the entry with these stored
        // details.
        RealNamePreData preData = RealNameHelper.parseHHSdkUser(user);
        mRealNameView.bindInfo(preData);
    }

    public RealNameContainerView getRealNameView() {
        return mRealNameView;
    }


    /**
     * The listener is set after binding but before show. Any exception while building, binding or
     * showing is logged and null is returned, so callers must check for null.
     */
    public static RealNameDialog alert(Context context, HHUserPro user, OnRealNameListener listener) {
        try {
            RealNameDialog dialog = new RealNameDialog(context);
            dialog.bindInfo(user);
            dialog.mListener = listener;
            dialog.show();
            return dialog;
        } catch (Exception e) {
            Logger.e("RealNameDialog error:" + e.getMessage());
        }
        return null;
    }

    /**
     * Public and assigned by alert; the close, success and cancel paths all check it for null.
     */
    public OnRealNameListener mListener;

    public interface OnRealNameListener {
        void onSuccess();

        void onCancel();
    }
}
