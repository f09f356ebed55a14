/*
 * Stand-in for the pull-to-refresh list view: PullToRefreshBase around a ListView. The app's
 * subclass routes setAdapter to the ListView itself.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshListView extends PullToRefreshBase {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
    }

    public abstract void setAdapter(ListAdapter adapter);
}
