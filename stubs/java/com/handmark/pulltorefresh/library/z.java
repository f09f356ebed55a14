/*
 * Stand-in for the pull-to-refresh scroll view (PullToRefreshScrollView) under its obfuscated
 * name: PullToRefreshBase around a ScrollView that gets this view's children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class z extends PullToRefreshBase {
    public z(Context context, AttributeSet attrs) {
        super(context, attrs, new ScrollView(context));
    }
}
