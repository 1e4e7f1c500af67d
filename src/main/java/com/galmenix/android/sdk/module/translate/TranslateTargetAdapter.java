/*
 * Backs a list of translation languages. Each row shows the title and Chinese name of a
 * TranslateBean, marks the row whose flag equals targetStr, and draws a divider under every row
 * except the last. Rows are recycled through a ViewHolder kept in the view tag. The holder is an
 * inner class, so it reads targetStr and mData straight from the enclosing adapter.
 */
package com.galmenix.android.sdk.module.translate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.remoteConfig.TranslateBean;

import java.util.List;

public class TranslateTargetAdapter extends BaseAdapter {
    private List<TranslateBean> mData;//数据源
    private Context mContext;//上下文对象（Activity）
    private String targetStr;



    public TranslateTargetAdapter(Context context, List<TranslateBean> data) {
        mData = data;
        mContext = context;
    }


    /**
     * Only stores the flag. Rows show the new mark only when they are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setTargetStr(String targetStr) {
        this.targetStr = targetStr;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {

        private TextView tvTarget;
        private TextView tvTargetCn;
        private ImageView ivSelected;
        private View line;

        public void bindData(TranslateBean item, int position) {
            tvTarget.setText(item.translation_title);
            tvTargetCn.setText(item.cn_name);
            // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned whether or
            // not they are selected.
            ivSelected.setVisibility(TextUtils.equals(targetStr, item.flag) ? View.VISIBLE : View.INVISIBLE);
            // With five items only position 4 meets 4 >= 5 - 1, so only the last row loses its
            // divider.
            line.setVisibility(position >= mData.size() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LinearLayout.inflate(mContext, R.layout.hh_translate_target_item, null);
            holder.ivSelected = view.findViewById(R.id.hh_iv_translate_select);
            holder.tvTargetCn = view.findViewById(R.id.translate_target_cn);
            holder.tvTarget = view.findViewById(R.id.translate_target);
            holder.line = view.findViewById(R.id.hh_translate_select_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bindData(mData.get(position), position);
        return view;
    }

}
