/*
 * Stand-in for an activity view injector; hands on to com.a.a.k.
 */
package com.inject.core;

import android.app.Activity;

public class ViewInjector {
    public static void inject(Activity activity) {
        com.a.a.k.a(activity);
    }
}
