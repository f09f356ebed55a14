package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CategoryAdapter extends BaseAdapter {
    final CategoryFragment fragment;

    CategoryAdapter(CategoryFragment owner)
    {
        fragment = owner;
    }

    public int getCount()
    {
        int i1 = 0;
        if (fragment.categories != null)
        {
            i1 = fragment.categories.size();
        }
        return i1;
    }

    public Object getItem(int i1)
    {
        return fragment.categories.get(i1);
    }

    public long getItemId(int i1)
    {
        return (long)i1;
    }

    public View getView(int i1, View view, ViewGroup viewgroup)
    {
        Category category = (Category)fragment.categories.get(i1);
        CategoryItemView itemView;
        if (view == null)
        {
            itemView = new CategoryItemView(fragment, fragment.getActivity());
            view = itemView;
        } else
        {
            itemView = (CategoryItemView)view;
        }
        itemView.setCategory(category);
        return view;
    }
}
