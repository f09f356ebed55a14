/*
 * Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
 * instantiateItem adds page position's view to the pager and returns a key object for it;
 * isViewFromObject tells which view belongs to a key.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void notifyDataSetChanged() {
        pager.dataSetChanged();
    }
}
