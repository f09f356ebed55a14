/*
 * Stand-in for the pull-to-refresh horizontal scroll view: PullToRefreshBase around a
 * HorizontalScrollView that gets this view's children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase {
    public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, new HorizontalScrollView(context));
    }
}
