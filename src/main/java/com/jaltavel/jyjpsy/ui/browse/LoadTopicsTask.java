package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

/**
 * Fetches the topic list off the main thread and parses it with detail on.
 */
class LoadTopicsTask extends AsyncTask<Void, Void, Boolean> {
    final TopicListFragment fragment;

    LoadTopicsTask(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    protected Boolean loadTopics(Void... params) {
        Boolean ret = false;
        String pageKey = AppUtils
                .getHttp("http://www.gamestore.example/api/v1.1/topic_list.php");
        ret = fragment.parseTopics(pageKey, true);
        if (ret) {
            // Only text that parsed is cached, so a failed response never replaces the stored
            // copy.
            fragment.saveCache(pageKey);
        }
        return ret;
    }

    protected void applyResult(Boolean result) {
        // 数据就绪
        fragment.lockLayout.hide();
        fragment.topicList.j();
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
        applyResult(result);
    }
}
