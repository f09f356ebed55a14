/*
 * Stand-in for the HTTP client's request handle: downloads a URL into a file on a worker thread,
 * resuming a partial file with a Range request, and reports to its callback on the UI thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler implements Runnable {
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final boolean resume;
    private volatile RequestCallBack callback;
    private volatile State state = State.WAITING;
    private volatile boolean stopped;

    public HttpHandler(String url, String target, boolean resume, RequestCallBack callback) {
        this.url = url;
        this.file = new File(target);
        this.resume = resume;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void setRequestCallBack(RequestCallBack callback) {
        this.callback = callback;
    }

    /** cancels the request */
    public void cancel() {
        stopped = true;
        state = State.CANCELLED;
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    /** whether the request has stopped: cancelled, finished or failed */
    public boolean isCancelled() {
        return stopped;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            if (stopped) {
                return;
            }
            fire(State.STARTED, 0, 0, null);
            long done = resume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && done > 0) {
                // the file is already complete
                fire(State.SUCCESS, done, done, null);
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
                fire(State.LOADING, total, done, null);
                byte[] buffer = new byte[8192];
                long last = System.currentTimeMillis();
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - last >= 300) {
                        last = System.currentTimeMillis();
                        fire(State.LOADING, total, done, null);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!stopped) {
                fire(State.LOADING, total, done, null);
                fire(State.SUCCESS, total, done, null);
            }
        } catch (IOException e) {
            fire(State.FAILURE, 0, 0, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** sets the state and calls the callback on the UI thread, unless cancelled meanwhile */
    private void fire(final State next, final long total, final long current, final IOException error) {
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = next;
                stopped = next == State.SUCCESS || next == State.FAILURE;
                RequestCallBack back = callback;
                if (back == null) {
                    return;
                }
                if (next == State.STARTED) {
                    back.onStart();
                } else if (next == State.LOADING) {
                    back.onLoading(total, current, false);
                } else if (next == State.SUCCESS) {
                    back.onSuccess(new ResponseInfo());
                } else {
                    back.onFailure(new HttpException(error), error.getMessage());
                }
            }
        });
    }

    /** The request state; value() is the code stored in the database. */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }

        /** the state of a code; an unknown code reads as FAILURE */
        public static State valueOf(int code) {
            for (State state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return FAILURE;
        }
    }
}
