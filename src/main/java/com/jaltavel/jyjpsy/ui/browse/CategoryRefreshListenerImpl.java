package com.jaltavel.jyjpsy.ui.browse;

class CategoryRefreshListenerImpl
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
{

    final CategoryFragment fragment;

    // pulled from the start: reload the categories
    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView)
    {
        fragment.loadCategories();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView)
    {
    }

    CategoryRefreshListenerImpl(CategoryFragment owner)
    {
        fragment = owner;
    }
}
