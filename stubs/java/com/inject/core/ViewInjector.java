/*
 * Stand-in for an activity view injector; hands on to ViewUtils.
 */
package com.inject.core;

import android.app.Activity;

import com.lidroid.xutils.ViewUtils;

public class ViewInjector {
    public static void inject(Activity activity) {
        ViewUtils.a(activity);
    }
}
