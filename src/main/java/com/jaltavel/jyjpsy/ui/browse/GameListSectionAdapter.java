/*
 * Adapts the owning fragment's games list to its list view, with one GameListItem row per game. It
 * reads fragment.games directly, so changes show after notifyDataSetChanged.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.view.GameListItem;

class GameListSectionAdapter extends BaseAdapter {
    final GameListSectionFragment fragment;

    GameListSectionAdapter(GameListSectionFragment owner)
    {
        fragment = owner;
    }

    public int getCount()
    {
        int count = 0;
        // A null list counts as empty, so the view asks for no rows.
        if (fragment.games != null)
        {
            count = fragment.games.size();
        }
        return count;
    }

    public Object getItem(int position)
    {
        return fragment.games.get(position);
    }

    public long getItemId(int position)
    {
        // The row id is just its position.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        View itemView = view;
        // A recycled row is reused and only given the new game; a row is created only when none is
        // passed in.
        if (view == null)
        {
            itemView = new GameListItem(fragment.context);
        }
        ((GameListItem)itemView).setGame((Game)fragment.games.get(position));
        return itemView;
    }
}
