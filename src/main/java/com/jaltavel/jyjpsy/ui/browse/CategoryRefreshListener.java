package com.jaltavel.jyjpsy.ui.browse;

class CategoryRefreshListener implements com.handmark.pulltorefresh.library.p {
    final AlbumGameListFragment fragment;

    CategoryRefreshListener(AlbumGameListFragment owner)
    {
        fragment = owner;
    }

    // pulled from the start: reload the first page
    @Override
    public void a(com.handmark.pulltorefresh.library.g g1)
    {
        fragment.loadFirst();
    }

    // pulled from the end: load the next page
    @Override
    public void b(com.handmark.pulltorefresh.library.g g1)
    {
        fragment.loadMore();
    }
}
