/*
 * Stand-in for xUtils' HTTP client: starts file downloads on a shared worker pool.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue());

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    /** sets how many requests run at once */
    public void configRequestThreadPoolSize(int poolSize) {
        POOL.setCorePoolSize(poolSize);
    }

    /**
     * Downloads url into target on a worker thread; autoResume continues a partial file. The
     * server's file name is never used (autoRename is ignored), the file is always target.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack callback) {
        HttpHandler request = new HttpHandler(url, target, autoResume, callback);
        POOL.execute(request);
        return request;
    }
}
