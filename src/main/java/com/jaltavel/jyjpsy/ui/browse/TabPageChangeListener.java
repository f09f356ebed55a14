/*
 * Keeps TabPagerFragment's tab row in step with its ViewPager. When a page is selected, the
 * listener stores the index in the owner and restyles every tab. The selected tab gets white text
 * on light blue; the others get light blue text over the stroke drawable, the same look buildTabs
 * gives at creation.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final TabPagerFragment owner;

	public TabPageChangeListener(TabPagerFragment owner) {

		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// Highlights the tab of the selected page
	@Override
	public void onPageSelected(int currentIndex) {
		owner.selectedIndex = currentIndex;
		TextView tv = null;
		// Needs tabViews to hold tabCount TextViews, as buildTabs provides.
		for (int i = 0; i < owner.tabCount; i++) {
			tv = (TextView) owner.tabViews.get(i);
			if (i == owner.selectedIndex) {
				tv.setTextColor(AppUtils.getColor(R.color.white));
				tv.setBackgroundResource(R.color.lightblue);
			} else {
				tv.setTextColor(AppUtils.getColor(R.color.lightblue));
				tv.setBackgroundResource(R.drawable.tv_shape_stroke);
			}
		}

	}
}
