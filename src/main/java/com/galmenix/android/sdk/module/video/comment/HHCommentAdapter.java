/*
 * Shows a list of comment choices as buttons in a RecyclerView, each button's selected state set
 * from its item. A click marks the button selected and hands the position to the single registered
 * listener. The item's selected field is left unchanged, so the listener must update the data and
 * refresh the list, or the next bind restores the old state.
 */
package com.galmenix.android.sdk.module.video.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;

import java.io.Serializable;
import java.util.List;

public class HHCommentAdapter extends RecyclerView.Adapter<HHCommentAdapter.CommentViewHolder> {

    public interface CommentItemClickListener {
        void onItemClick(int position);
    }

    public static class CommentItem implements Serializable {
        public String name;
        public boolean selected;

        public CommentItem(String i, boolean s) {
            name = i;
            selected = s;
        }
    }

    private List<CommentItem> mDatas;

    private CommentItemClickListener mListener;

    /**
     * Keeps the given list itself, so later changes to it show up after a notify call; a null list
     * gives zero items.
     */
    public HHCommentAdapter(List<CommentItem> list) {
        mDatas = list;
    }

    /**
     * Replaces any earlier listener rather than adding one.
     */
    public void addListener(CommentItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hh_comment_item_view, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        if (mDatas != null && position < mDatas.size()) {
            holder.bind(mDatas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private Button mItem;

        CommentViewHolder(View itemView) {
            super(itemView);
            mItem = itemView.findViewById(R.id.item);
        }

        public void bind(CommentItem item, int position) {
            mItem.setText(item.name);

            mItem.setSelected(item.selected);

            // The position reported is the one captured at this bind.
            mItem.setOnClickListener(view -> {
                mItem.setSelected(true);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });
        }
    }
}
