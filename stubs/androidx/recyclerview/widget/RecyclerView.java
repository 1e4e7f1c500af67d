// Stand-in for AndroidX's RecyclerView (an AAR no registry here serves): a plain list/grid that makes and binds
// one view holder per item of its adapter (no recycling), laid out in rows of the layout manager's span count,
// scrolled vertically.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private final List<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        // Creates and binds a holder for every item at once and never reuses one, unlike AndroidX,
        // which binds only what is on screen and recycles holders.
        fill();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getChildAdapterPosition(View child) {
        int index = indexOfChild(child);
        return index < 0 ? NO_POSITION : index;
    }

    public void scrollToPosition(int position) {
        View child = getChildAt(position);
        if (child != null) {
            // Moves this view's own scroll offset at once, clamped between 0 and content height
            // minus view height, while AndroidX hands the position to the layout manager.
            scrollTo(0, Math.max(0, Math.min(child.getTop(), getContentHeight() - getHeight())));
        }
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        for (ViewHolder holder : mHolders) holder.mPosition = NO_POSITION;
        mHolders.clear();
        removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            holder.mPosition = i;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    private int span() {
        return mLayout == null ? 1 : Math.max(1, mLayout.mSpanCount);
    }

    private int getContentHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / span();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = Math.max(0, cell - lp.leftMargin - lp.rightMargin);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % span() == span() - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, r - l - getPaddingLeft() - getPaddingRight()) / span();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % span()) * cell + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                    top + lp.topMargin + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % span() == span() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Accepts any MarginLayoutParams, where AndroidX requires its own
        // RecyclerView.LayoutParams.
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Rebuilds every holder synchronously, while AndroidX defers the rebind to the next
            // layout pass.
            if (mRecyclerView != null) mRecyclerView.fill();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        int mSpanCount = 1;
    }

    /**
     * Nothing here can add a decoration to a RecyclerView, so these offsets are never applied.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
