/*
 * Pull-to-refresh scroll view that only passes its context and XML attributes to the library
 * constructor.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class JpwbScrollView extends PullToRefreshScrollView{

	public JpwbScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
