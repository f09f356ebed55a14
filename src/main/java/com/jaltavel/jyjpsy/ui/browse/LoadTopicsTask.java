package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

/**
 * Fetches the topic list off the main thread; the main thread parses and saves it.
 */
class LoadTopicsTask extends AsyncTask<Void, Void, Boolean> {
    final TopicListFragment fragment;

    LoadTopicsTask(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    private String response;

    protected Boolean loadTopics(Void... params) {
        response = AppUtils
                .getHttp("http://www.gamestore.example/api/v1.1/topic_list.php");
        return null;
    }

    // Parses on the UI thread, where the list reads the topics.
    private Boolean parse() {
        boolean success = fragment.parseTopics(response, true);
        if (success) {
            // Only text that parsed is cached, so a failed response never replaces the stored
            // copy.
            fragment.saveCache(response);
        }
        return success;
    }

    protected void applyResult(Boolean result) {
        // 数据就绪
        fragment.lockLayout.hide();
        fragment.topicList.onRefreshComplete();
        if (result) {
            fragment.notifyAdapter();
        } else {
            AppUtils.toastResource(R.string.error_appear);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadTopics(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(parse());
    }
}
