package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.view.GameGridItem;

class GridGameAdapter extends BaseAdapter {
    final GridGameFragment fragment;

    GridGameAdapter(GridGameFragment gridgamefragment)
    {
        fragment = gridgamefragment;
    }

    public int getCount()
    {
        return fragment.gameCount;
    }

    public Object getItem(int i1)
    {
        return fragment.games.get(i1);
    }

    public long getItemId(int i1)
    {
        return (long)i1;
    }

    public View getView(int i1, View view, ViewGroup viewgroup)
    {
        View itemView = view;
        if (view == null)
        {
            itemView = new GameGridItem(fragment.getActivity());
        }
        ((GameGridItem)itemView).setGame((Game)fragment.games.get(i1));
        return itemView;
    }
}
