/*
 * Shows the owning AlbumGameListFragment's items in a list, creating an ItemView for each new row
 * and rebinding recycled ones to the item at that position.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.ui.view.ItemView;

class ItemListAdapter extends BaseAdapter {
    final AlbumGameListFragment fragment;

    ItemListAdapter(AlbumGameListFragment owner)
    {
        fragment = owner;
    }

    public int getCount()
    {
        int count = 0;
        // A null items list reports zero rows instead of throwing.
        if (fragment.items != null)
        {
            count = fragment.items.size();
        }
        return count;
    }

    public Object getItem(int position)
    {
        return fragment.items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        View itemView = view;
        if (view == null)
        {
            itemView = new ItemView(fragment.getActivity());
        }
        ((ItemView)itemView).setData(fragment.items.get(position));
        return itemView;
    }
}
