// Stand-in for AndroidX's PagerAdapter (an AAR no registry here serves): the pages of a pager, created and
// removed by position; a change of the data is told to the registered observers.
package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    /**
     * Only registered observers are told; in AndroidX the attached ViewPager is also told to
     * repopulate its pages.
     */
    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }
}
