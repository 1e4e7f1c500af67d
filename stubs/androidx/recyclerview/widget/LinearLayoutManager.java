// Stand-in for AndroidX's LinearLayoutManager (an AAR no registry here serves): one item a row in the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Context ignored; no layout code, unlike AndroidX.
     */
    public LinearLayoutManager(Context context) {
    }
}
