package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.view.GameListItem;

class GameListSectionAdapter extends BaseAdapter {
    final GameListSectionFragment fragment;

    GameListSectionAdapter(GameListSectionFragment gamelistfragment2)
    {
        fragment = gamelistfragment2;
    }

    public int getCount()
    {
        int i1 = 0;
        if (fragment.games != null)
        {
            i1 = fragment.games.size();
        }
        return i1;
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
            itemView = new GameListItem(fragment.context);
        }
        ((GameListItem)itemView).setGame((Game)fragment.games.get(i1));
        return itemView;
    }
}
