/*
 * Stand-in for a third-party SDK's start-up agent; does nothing.
 */
package com.sdk.core;

import android.content.Context;

public class SdkAgent {
    public static void setEnabled(boolean enabled) {
    }

    public static void start(Context context) {
    }
}
