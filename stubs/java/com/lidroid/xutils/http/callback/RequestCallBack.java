/*
 * Stand-in for the HTTP client's request callback; every method is called on the UI thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack {
    /** started */
    public void onStart() {
    }

    /** progress */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** finished */
    public void onSuccess(ResponseInfo response) {
    }

    /** failed */
    public void onFailure(HttpException error, String msg) {
    }

    /** cancelled */
    public void onCancelled() {
    }
}
