package com.jaltavel.jyjpsy.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of an ImageFlipper: its photo views by pager position, count + 2 of them with the
 * wrap-around copies.
 */
class FlipPagerAdapter extends PagerAdapter {

	final ImageFlipper owner;

	FlipPagerAdapter(ImageFlipper owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.album.size() + 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) owner.photoViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	void refresh() {
		notifyDataSetChanged();
	}
}
