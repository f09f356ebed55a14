/*
 * ViewPager subclass that adds no behaviour and suppresses the accessibility lint warning about
 * touch handling.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

@SuppressLint("ClickableViewAccessibility")
public class JpwbViewPager extends ViewPager {

	public JpwbViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
