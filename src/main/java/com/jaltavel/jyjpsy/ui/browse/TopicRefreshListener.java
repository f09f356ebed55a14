package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * Only the first callback reloads. The second does nothing, since the list pulls from the start
 * only.
 */
class TopicRefreshListener implements p {
    final TopicListFragment fragment;

    TopicRefreshListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(g refreshView) {
        fragment.loadTopics();
    }

    @Override
    public void b(g refreshView) {

    }
}
