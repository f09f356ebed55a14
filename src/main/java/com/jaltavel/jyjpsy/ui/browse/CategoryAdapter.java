/*
 * Feeds the owning CategoryFragment's categories list to a grid, creating a CategoryItemView for
 * each new cell or rebinding a recycled one to the category at that position.
 */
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
        int count = 0;
        // The list stays null until the fragment's setupView runs, so before that the grid reports
        // zero cells.
        if (fragment.categories != null)
        {
            count = fragment.categories.size();
        }
        return count;
    }

    public Object getItem(int position)
    {
        return fragment.categories.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        Category category = (Category)fragment.categories.get(position);
        CategoryItemView itemView;
        if (view == null)
        {
            itemView = new CategoryItemView(fragment, fragment.getActivity());
            view = itemView;
        } else
        {
            // A recycled cell is cast back and rebound, so only its text, icon and colour change.
            itemView = (CategoryItemView)view;
        }
        itemView.setCategory(category);
        return view;
    }
}
