package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.z;

/**
 * Adds no behaviour; only the two-argument constructor is provided, for XML inflation.
 */
public class JpwbScrollView extends z{

	public JpwbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
