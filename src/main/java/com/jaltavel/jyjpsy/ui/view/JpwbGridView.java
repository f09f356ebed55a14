/*
 * Grid view that reports the height of all its rows instead of the height its parent offers.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class JpwbGridView extends GridView{

	public JpwbGridView(Context context) {
		super(context);
	}

	public JpwbGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JpwbGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// measure with an unbounded height so all rows are laid out
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// fit in the remaining bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
