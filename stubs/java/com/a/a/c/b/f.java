/*
 * Stand-in for the ORM's converter registry, keyed by field type. No stored field of the app has a
 * converted type, so nothing is kept.
 */
package com.a.a.c.b;

public class f {
    public static void a(Class type, e converter) {
    }
}
