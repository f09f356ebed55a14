/*
 * Connects the category screen's pull-to-refresh gesture to CategoryFragment.loadCategories.
 */
package com.jaltavel.jyjpsy.ui.browse;

class CategoryRefreshListener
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

    CategoryRefreshListener(CategoryFragment owner)
    {
        fragment = owner;
    }
}
