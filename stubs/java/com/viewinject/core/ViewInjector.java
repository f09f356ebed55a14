/*
 * Stand-in for a view-holder injector: the view holds the fields and its children; hands on to
 * com.a.a.k.
 */
package com.viewinject.core;

import android.view.View;

public class ViewInjector {
    public static void inject(View view) {
        com.a.a.k.a(view);
    }
}
