/*
 * Bottom dialog that lays out more-function entries in a four-column grid and closes when an entry
 * is tapped or the close button is pressed. bindData installs a FuncAdapter on the list that
 * initUI finds, so it needs initUI to have run first; its click handler forwards to the caller's
 * listener and then dismisses.
 */
package com.galmenix.android.sdk.module.home.right;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.comment.HHBaseBottomDialog;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

public final class MoreFuncDialog extends HHBaseBottomDialog {
    private RecyclerView mRecyclerView;
    public MoreFuncDialog(Context context){
        super(context);
        setContentView(R.layout.hh_sdk_more_function_dialog_layout);
    }

    @Override
    protected boolean canTouchDismiss() {
        return true;
    }

    @Override
    protected void initUI() {
        // Any failure while wiring the views is caught and logged.
        try {
            //列表
            mRecyclerView = findViewById(R.id.hh_sdk_more_list);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            //dismiss
            findViewById(R.id.hh_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }catch (Exception e){
            Logger.e("MoreFuncDialog initUI error:"+e.getMessage());
        }
    }

    /**
     * bind datas to dialog
     */
    public MoreFuncDialog bindData(List<FuncItemInfo> datas,BaseAdapter.OnItemClickListener listener){
        // A null list leaves the grid without an adapter; the dialog is returned either way so
        // calls can be chained.
        if(datas != null){
            FuncAdapter adapter = new FuncAdapter(datas);
            adapter.addOnItemClickListener((adapter1, view, position) -> {
                if (listener != null) {
                    listener.onItemClick(adapter1, view, position);
                }
                // Dismiss runs after the caller's listener on every tap, even when no listener was
                // given.
                dismiss();
            });
            mRecyclerView.setAdapter(adapter);
        }
        return this;
    }
}
