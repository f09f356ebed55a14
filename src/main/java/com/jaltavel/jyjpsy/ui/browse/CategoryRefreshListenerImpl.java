package com.jaltavel.jyjpsy.ui.browse;

class CategoryRefreshListenerImpl
    implements com.handmark.pulltorefresh.library.p
{

    final CategoryFragment fragment;

    // pulled from the start: reload the categories
    @Override
    public void a(com.handmark.pulltorefresh.library.g g1)
    {
        fragment.loadCategories();
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g g1)
    {
    }

    CategoryRefreshListenerImpl(CategoryFragment owner)
    {
        fragment = owner;
    }
}
