/*
 * Stand-in for PullToRefreshBase under its obfuscated name, the type the refresh listeners get;
 * PullToRefreshBase extends it and does the work.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class g extends LinearLayout {
    g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
