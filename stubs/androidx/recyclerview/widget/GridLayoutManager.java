// Stand-in for AndroidX's GridLayoutManager (an AAR no registry here serves): spanCount items a row in the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Keeps spans below 1; AndroidX throws.
        mSpanCount = spanCount;
    }
}
