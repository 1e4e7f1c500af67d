/*
 * Popup that lists the user's members so one can be chosen for a call. A member tap only goes
 * ahead when the protocol checkbox is ticked. It then passes the position, the bound Members, the
 * multi-call tick state and the listener to DialogCallback.callback and dismisses itself. Callers
 * are expected to construct it, optionally add a listener, bind data and then show it anchored to
 * a view. Dismissal notifies the listener and unticks the multi-call box.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.call.data.entity.MemberAdapterEntity;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

public class HomeCallDialog extends PopupWindow {
    private Context mContext;
    /**
     * Kept so that doSelected hands DialogCallback the same Members the list rows were built from.
     */
    private Members mData;
    /**
     * May be null, and clear() resets it to null. Every use checks it first or hands it on
     * unchanged.
     */
    private OnCallDialogListener mListener;

    private ImageView mCheckBox;//协议选择框
    private ImageView mMultiCheckBox;//多人呼叫选择框
    private RecyclerView mRecyclerView;

    /**
     * An exception from doInit is only logged, so the popup can be left without content or views.
     * Later calls then fail inside their own try blocks.
     */
    public HomeCallDialog(Context context) {
        this.mContext = context;
        try {
            doInit();
        } catch (Exception e){
            Logger.e("doInit error:" + e.getMessage());
        }
    }

    private void doInit() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.hh_call_home_dialog_layout, null);
        // Without an inflated view, nothing is set up and every view field stays null.
        if(contentView == null) return;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.HH_PopupAnimation);
        // Notifies the listener first and then unticks multi-call, so the next show starts without
        // it. The protocol tick is not reset and carries over between shows of the same instance.
        setOnDismissListener(() -> {
            if(mListener !=null) mListener.onDismiss();
            releaseUI();
        });
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        TextView protocol = contentView.findViewById(R.id.protocol_tips);
        DialogCommon.protocol(protocol);

        mCheckBox = contentView.findViewById(R.id.check_protocol);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The selected state is the checkbox value itself, and doSelected reads it.
        mCheckBox.setOnClickListener(v -> {
            mCheckBox.setSelected(!mCheckBox.isSelected());
        });

        View multiLayout = contentView.findViewById(R.id.multi_layout);
        mMultiCheckBox = (ImageView) contentView.findViewById(R.id.check_icon);
        View hhBottomMargin = contentView.findViewById(R.id.hh_bottom_margin);
        multiLayout.setOnClickListener(v -> {
            if(mMultiCheckBox == null) return;
            mMultiCheckBox.setSelected(!mMultiCheckBox.isSelected());
        });

        // The multi-call row is shown, and the bottom spacer hidden, only when the config flag is
        // set. Otherwise both keep their layout visibility.
        if(HHConfig.canShowMultiCall){
            multiLayout.setVisibility(View.VISIBLE);
            if(null!= hhBottomMargin){
                hhBottomMargin.setVisibility(View.GONE);
            }
        }
    }

    private void releaseUI() {
        try {
            mMultiCheckBox.setSelected(false);
        } catch (Exception e){
            Logger.e("releaseUI error:"+e.getLocalizedMessage());
        }
    }

    public void show(View atView) {
        try {
            showAsDropDown(atView);
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    public HomeCallDialog addListener(OnCallDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Builds the rows from the members and returns this for chaining. With 4 or more rows and
     * multi-call enabled, the list is fixed at 220 dp so it scrolls instead of growing. For
     * example, 5 rows with the flag on give a 220 dp list, while 3 rows keep the layout height.
     */
    public HomeCallDialog bindData(Members data) {
        try {
            this.mData = data;
            MemberAdapter adapter = new MemberAdapter(MemberAdapterEntity.convertName(mContext, mData, false));
            if(adapter.getData().size()>=4&&HHConfig.canShowMultiCall){
                ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
                params.height = HHDisplayHelper.dp2px(mRecyclerView.getContext(), 220);
                mRecyclerView.setLayoutParams(params);
            }
            // The adapter position is passed on unchanged as the member index.
            adapter.addOnItemClickListener((adapter1, view, position) -> doSelected(position));
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
        return this;
    }

    /**
     * Without the protocol tick, it shows a toast and keeps the popup open. Otherwise it hands off
     * the selection and dismisses, which also fires the dismiss listener.
     */
    private void doSelected(int position) {
        try {
            if (!mCheckBox.isSelected()) {
                showProtocolAlert();
                return;
            }
            DialogCallback.callback(mContext, position, mData, mMultiCheckBox.isSelected(), mListener);
            dismiss();
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    /**
     * Drops the listener so later selections and dismissals no longer call back.
     */
    public void clear() {
        this.mListener = null;
    }

    private void showProtocolAlert() {
        try {
            errorTips(mContext.getString(R.string.hh_call_protocol_alert));
        } catch (Exception e){
            Log.e("HH", e.getLocalizedMessage());
        }
    }


    /**
     * A null or empty message shows nothing. The toast sits at the top, moved 180 pixels down.
     */
    private void errorTips(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, (int) (180));
        toast.show();
    }
}
