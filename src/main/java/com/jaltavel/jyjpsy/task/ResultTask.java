package com.jaltavel.jyjpsy.task;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs a URL that answers {"result_code", "result_msg"}. While it runs, the optional lock
 * layout shows its spinner. A failure is toasted; subclasses toast success themselves.
 */
public abstract class ResultTask extends AsyncTask {

    /** 1 means the request succeeded. */
    protected int resultCode;
    /** The server's result_msg, or the failure text when there was no answer. */
    protected String resultMsg;

    private String url;
    private LockableLayout lock;
    private int failMsgResId;

    /**
     * @param lock may be null
     * @param failMsgResId string shown when the request fails without a server message
     */
    protected void configure(String url, LockableLayout lock, int failMsgResId) {
        this.url = url;
        this.lock = lock;
        this.failMsgResId = failMsgResId;
    }

    @Override
    protected void onPreExecute() {
        if (lock != null) {
            lock.showLoading();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadResult((Void[]) params);
    }

    protected Void loadResult(Void... params) {
        resultCode = 0;
        resultMsg = AppUtils.getString(failMsgResId);
        String response = AppUtils.getHttp(url);
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                resultCode = json.optInt("result_code", 0);
                resultMsg = json.optString("result_msg", resultMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Void) result);
    }

    protected void handleResult(Void result) {
        if (lock != null) {
            lock.hide();
        }
        if (resultCode != 1) {
            AppUtils.toast(resultMsg);
        }
    }
}
