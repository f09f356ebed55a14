package com.jaltavel.jyjpsy.ui.browse;

class GameListSectionRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
    final GameListSectionFragment fragment;

    GameListSectionRefreshListener(GameListSectionFragment owner)
    {
        fragment = owner;
    }

    // pulled from the start: reload the first page
    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView)
    {
        fragment.refresh();
    }

    // pulled from the end: load the next page
    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView)
    {
        fragment.loadMore();
    }
}
