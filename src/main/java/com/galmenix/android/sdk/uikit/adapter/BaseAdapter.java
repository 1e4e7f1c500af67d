/*
 * A generic RecyclerView adapter in which each item reports its own view type. Subclasses map
 * types to layouts through addItemType inside initLayouts and fill rows in convert. Each holder
 * gets one click listener when created, and it reads the adapter position at click time. The list
 * is stored by reference and returned by getData, so outside changes show up only after the usual
 * notify calls.
 */
package com.galmenix.android.sdk.uikit.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseAdapter<D extends AdapterEntity> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Returned by getLayoutId for a view type that no addItemType call registered.
     */
    public static final int TYPE_NOT_FOUND = -404;
    /**
     * Null items get this type, so they inflate only if a subclass registers a layout for it.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;

    private SparseIntArray mLayouts;
    private Context mContext;
    private List<D> mData;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    /**
     * initLayouts runs inside the constructor, before the subclass's own field initializers, so it
     * must not rely on those fields.
     */
    public BaseAdapter(List<D> data) {
        mData = data;
        initLayouts();
    }

    public List<D> getData() {
        return mData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder vh = new BaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
        bindClickListener(vh);//绑定点击事件
        return vh;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (null != mData)
            convert(holder, mData.get(position));
    }

    /**
     * 点击事件
     */
    private void bindClickListener(final BaseViewHolder vh) {
        try {
            vh.itemView.setOnClickListener(v -> {
                // The position is read when clicked rather than captured at bind, so it stays
                // correct after items move; NO_POSITION during a removal is ignored.
                int pos = vh.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (null != mListener) {
                    mListener.onItemClick(BaseAdapter.this, v, pos);
                }
            });
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }


    /**
     * Replaces any earlier listener; the adapter keeps only one.
     */
    public void addOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public int getItemCount() {
        if (null == mData)
            return 0;
        return mData.size();
    }


    protected abstract void convert(BaseViewHolder vh, D item);


    protected abstract void initLayouts();

    private int getLayoutId(int viewType) {
        return mLayouts.get(viewType, TYPE_NOT_FOUND);
    }

    /**
     * The map is created on the first registration, so at least one addItemType call is needed
     * before any holder is created.
     */
    protected void addItemType(int type, int layoutId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        mLayouts.put(type, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        // No null check on the list is needed here, because getItemCount returns zero when it is
        // null.
        AdapterEntity item = mData.get(position);
        if (null != item) {
            return item.getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * item的click事件
     */
    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }
}
