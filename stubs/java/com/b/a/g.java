/*
 * Stand-in for the analytics agent (session pause/resume, page start/end); does nothing.
 */
package com.b.a;

import android.content.Context;

public class g {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }
}
