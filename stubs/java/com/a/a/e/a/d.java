/*
 * Stand-in for the HTTP client's request callback; every method is called on the UI thread.
 */
package com.a.a.e.a;

import com.a.a.e.i;

public abstract class d {
    /** started */
    public void b() {
    }

    /** progress */
    public void a(long total, long current, boolean isUploading) {
    }

    /** finished */
    public void a(i response) {
    }

    /** failed */
    public void a(com.a.a.d.c error, String msg) {
    }

    /** cancelled */
    public void c() {
    }
}
