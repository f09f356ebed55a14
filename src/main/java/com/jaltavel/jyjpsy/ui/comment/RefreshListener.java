package com.jaltavel.jyjpsy.ui.comment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CommentListFragment owner;

    RefreshListener(CommentListFragment f) {
        owner= f;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        owner.loadPage(owner.loadedCount);
    }
}
