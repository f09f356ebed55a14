/*
 * Turns pull gestures on the comment list into page loads on its fragment.
 */
package com.jaltavel.jyjpsy.ui.comment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CommentListFragment owner;

    CommentListRefreshListener(CommentListFragment fragment) {
        owner= fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down reloads the first page.
        owner.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull up asks for the page that starts at the fragment's loadedCount.
        owner.loadPage(owner.loadedCount);
    }
}
