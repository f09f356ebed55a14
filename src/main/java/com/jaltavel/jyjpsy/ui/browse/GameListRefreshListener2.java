package com.jaltavel.jyjpsy.ui.browse;

class GameListRefreshListener2 implements com.handmark.pulltorefresh.library.p {
    final GameListFragment2 fragment;

    GameListRefreshListener2(GameListFragment2 gamelistfragment2)
    {
        fragment = gamelistfragment2;
    }

    // pulled from the start: reload the first page
    @Override
    public void a(com.handmark.pulltorefresh.library.g g1)
    {
        fragment.refresh();
    }

    // pulled from the end: load the next page
    @Override
    public void b(com.handmark.pulltorefresh.library.g g1)
    {
        fragment.loadMore();
    }
}
