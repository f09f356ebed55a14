/*
 * Shows the topic list with pull-down refresh. parseTopics fills the topics list, either from the
 * inherited cachedData at start or from the response LoadTopicsTask fetches, and TopicAdapter
 * reads that list directly. There is no paging, so every refresh reloads the whole list.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Topic;
import com.jaltavel.jyjpsy.api.TopicParser;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题列表
 *
 */
public class TopicListFragment extends BaseGameFragment {
    @ViewInject(R.id.lvTopics)
    JpwbListView topicList;
    @ViewInject(R.id.lockLayout)
    LockableLayout lockLayout;
    List topics;
    private TopicAdapter adapter;
    private TopicRefreshListener refreshListener;


    /**
     * With no usable cache, the loading screen is shown and a fetch starts; LoadTopicsTask hides
     * the screen when it finishes. Cached text that parses is shown without any fetch.
     */
    private void setupView() {
        // 加载专题列表
        adapter = new TopicAdapter(this);

        // Cached text is parsed without saving. The network task parses and saves.
        if(cachedData != null && parseTopics(cachedData,false)){
            notifyAdapter();
        }else {
            lockLayout.showLoading();
            loadTopics();
        }
        topicList.setAdapter(adapter);
        // Only pulls from the start are enabled, so the list never calls TopicRefreshListener's
        // pull-up method.
        topicList.setMode(Mode.PULL_FROM_START);
        refreshListener = new TopicRefreshListener(this);
        topicList.setOnRefreshListener(refreshListener);
    }

    final void loadTopics() {
        startLoad();
    }

    final void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void startLoad() {
        new LoadTopicsTask(this).execute();
    }

    boolean parseTopics(String response, boolean save) {
        // The list is cleared before parsing, so a failed parse leaves it empty or partly filled
        // and returns false. The save flag is handed to TopicParser.parseTopic for each element.
        if (topics == null) {
            topics = new ArrayList();
        } else {
            topics.clear();
        }
        boolean success = true;
        try {
            JSONArray array = new JSONArray(response);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = array.optJSONObject(i);
                Topic topic = TopicParser.parseTopic(json, save);
                if (topic != null) {
                    topics.add(topic);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a response that is not a JSON array, makes the result false.
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    protected String getCacheKey() {
        // All instances use this one key, so they share a single cache entry.
        return TopicListFragment.class.getName();
    }

    @Override
    protected void resetView() {
        topicList.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container,
                false);
        ViewUtils.inject(this, view);
        setupView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page is named with the same string as the cache key.
        com.umeng.analytics.MobclickAgent.onPageStart(getCacheKey());
    }

}
