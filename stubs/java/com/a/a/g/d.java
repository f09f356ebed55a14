/*
 * Stand-in for the library's log call; does nothing.
 */
package com.a.a.g;

public class d {
    public static void a(String msg, Throwable t) {
    }
}
