/*
 * Stand-in for the pull-to-refresh scroll view, under the library's own
 * name: PullToRefreshBase around a ScrollView that gets this view's children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, new ScrollView(context));
    }
}
