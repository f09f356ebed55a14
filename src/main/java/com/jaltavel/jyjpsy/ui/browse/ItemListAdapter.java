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
        int i1 = 0;
        if (fragment.items != null)
        {
            i1 = fragment.items.size();
        }
        return i1;
    }

    public Object getItem(int i1)
    {
        return fragment.items.get(i1);
    }

    public long getItemId(int i1)
    {
        return i1;
    }

    public View getView(int i1, View view, ViewGroup viewgroup)
    {
        View itemView = view;
        if (view == null)
        {
            itemView = new ItemView(fragment.getActivity());
        }
        ((ItemView)itemView).setData(fragment.items.get(i1));
        return itemView;
    }
}
