/*
 * Shows the owning GridGameFragment's games list in a grid, creating a GameGridItem for each new
 * cell and rebinding recycled ones.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.view.GameGridItem;

class GridGameAdapter extends BaseAdapter {
    final GridGameFragment fragment;

    GridGameAdapter(GridGameFragment owner)
    {
        fragment = owner;
    }

    public int getCount()
    {
        // The count comes from the source's getGameCount rather than the list size, and getView
        // indexes games by position, so that count must not exceed the list's length.
        return fragment.gameCount;
    }

    public Object getItem(int position)
    {
        return fragment.games.get(position);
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
            itemView = new GameGridItem(fragment.getActivity());
        }
        ((GameGridItem)itemView).setGame((Game)fragment.games.get(position));
        return itemView;
    }
}
