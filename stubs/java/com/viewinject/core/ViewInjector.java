/*
 * Stand-in for a view-holder injector: the view holds the fields and its children; hands on to
 * ViewUtils.
 */
package com.viewinject.core;

import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class ViewInjector {
    public static void inject(View view) {
        ViewUtils.a(view);
    }
}
