package com.jaltavel.jyjpsy.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Moves an ImageFlipper's active dot with the pager and jumps from a wrap-around copy to the
 * photo it repeats: position 0 to count, count + 1 to 1.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageFlipper owner;

	PageChangeListener(ImageFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		int count = owner.album.size();
		int last = owner.currentIndex;
		int current = position == 0 ? count : (position == count + 1 ? 1 : position);
		owner.lastIndex = last;
		owner.currentIndex = current;
		((DotView) owner.dots.get(owner.albumIndex(last))).setActive(false);
		((DotView) owner.dots.get(owner.albumIndex(current))).setActive(true);
		if (current != position) {
			owner.viewPager.setCurrentItem(current);
		}
	}
}
