/*
 * Stand-in for the library's log call; does nothing.
 */
package com.lidroid.xutils.util;

public class LogUtils {
    public static void e(String msg, Throwable t) {
    }
}
