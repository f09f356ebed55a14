/*
 * Handles pull gestures on the topic list. Pulling down reloads all topics through
 * TopicListFragment.loadTopics. Pulling up does nothing, since the list allows pulls only from the
 * start.
 */
package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final TopicListFragment fragment;

    TopicRefreshListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.loadTopics();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
