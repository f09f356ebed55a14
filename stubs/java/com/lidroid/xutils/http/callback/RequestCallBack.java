/*
 * Stand-in for the HTTP client's request callback; every method is called on the UI thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack {
    /** started */
    public void b() {
    }

    /** progress */
    public void a(long total, long current, boolean isUploading) {
    }

    /** finished */
    public void a(ResponseInfo response) {
    }

    /** failed */
    public void a(HttpException error, String msg) {
    }

    /** cancelled */
    public void c() {
    }
}
