/*
 * Stand-in for the HTTP client's request handle: downloads a URL into a file on a worker thread,
 * resuming a partial file with a Range request, and reports to its callback on the UI thread.
 */
package com.a.a.e;

import android.os.Handler;
import android.os.Looper;

import com.a.a.e.a.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c implements Runnable {
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final boolean resume;
    private volatile d callback;
    private volatile f state = f.WAITING;
    private volatile boolean stopped;

    public c(String url, String target, boolean resume, d callback) {
        this.url = url;
        this.file = new File(target);
        this.resume = resume;
        this.callback = callback;
    }

    public f a() {
        return state;
    }

    public void a(d callback) {
        this.callback = callback;
    }

    /** cancels the request */
    public void b() {
        stopped = true;
        state = f.CANCELLED;
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.c();
                }
            }
        });
    }

    /** whether the request has stopped: cancelled, finished or failed */
    public boolean e() {
        return stopped;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            if (stopped) {
                return;
            }
            fire(f.STARTED, 0, 0, null);
            long done = resume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && done > 0) {
                // the file is already complete
                fire(f.SUCCESS, done, done, null);
                return;
            }
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            long total = done + conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                fire(f.LOADING, total, done, null);
                byte[] buffer = new byte[8192];
                long last = System.currentTimeMillis();
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - last >= 300) {
                        last = System.currentTimeMillis();
                        fire(f.LOADING, total, done, null);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!stopped) {
                fire(f.LOADING, total, done, null);
                fire(f.SUCCESS, total, done, null);
            }
        } catch (IOException e) {
            fire(f.FAILURE, 0, 0, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** sets the state and calls the callback on the UI thread, unless cancelled meanwhile */
    private void fire(final f next, final long total, final long current, final IOException error) {
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (state == f.CANCELLED) {
                    return;
                }
                state = next;
                stopped = next == f.SUCCESS || next == f.FAILURE;
                d back = callback;
                if (back == null) {
                    return;
                }
                if (next == f.STARTED) {
                    back.b();
                } else if (next == f.LOADING) {
                    back.a(total, current, false);
                } else if (next == f.SUCCESS) {
                    back.a(new i());
                } else {
                    back.a(new com.a.a.d.c(error), error.getMessage());
                }
            }
        });
    }
}
