/*
 * Draws one page dot as a round drawable scaled for screen density. setActive rebuilds the
 * drawable with the matching color, so the dot shows nothing until setActive is first called.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

/**
 * Page dot of an ImageFlipper: a small white circle when active, grey otherwise.
 */
class DotView extends ImageView {

	DotView(ImageFlipper owner, Context context) {
		super(context);
		// 3 density-scaled units on each side, so an 8-unit dot fills 14 units in all.
		int gap = AppUtils.scaleByDensity(3);
		setPadding(gap, gap, gap, gap);
	}

	void setActive(boolean active) {
		// A new drawable is built on each call and replaces the previous one.
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setSize(AppUtils.scaleByDensity(8), AppUtils.scaleByDensity(8));
		dot.setColor(AppUtils.getColor(active ? R.color.white : R.color.gray));
		setImageDrawable(dot);
	}
}
