/*
 * Loads one page from the fragment's source in the background, then merges it into the fragment's
 * games on the UI thread. The page goes into a private list first, so the list that is shown
 * changes only in onPostExecute. Offset 0 replaces the games and any other offset appends to them.
 * Call setOffset before execute.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class GameListSectionLoadTask extends AsyncTask
{
    final GameListSectionFragment fragment;
    private int offset;
    /**
     * Buffer filled by the source's loadPage in the background.
     */
    private List list = new ArrayList();

    GameListSectionLoadTask(GameListSectionFragment owner)
    {
        offset = 0;
        fragment = owner;
    }

    protected Boolean fetchGames(Void... params)
    {
        boolean success = true;
        // loadPage appends to the buffer and returns a status, where 1 means success.
        int status = fragment.data.loadPage(offset, list);
        if (status != 1)
        {
            // Runs off the UI thread, but the handler delivers the message on the thread it was
            // created on.
            fragment.handler.sendEmptyMessage(status);
            success = false;
        }
        return success;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    protected void showGames(Boolean success)
    {
        if (success)
        {
            // the list shown is changed here on the UI thread, not in the background
            if (offset == 0)
            {
                fragment.games.clear();
                fragment.games.addAll(list);
                // Example: a first page of 10 games sets offset to 10, and a next page of 10 then
                // raises it to 20.
                fragment.offset = fragment.games.size();
            } else
            {
                fragment.games.addAll(list);
                fragment.offset = fragment.offset + list.size();
            }
            fragment.adapter.notifyDataSetChanged();
        } else
        {
            fragment.adapter.notifyDataSetChanged();
        }
        // The refresh animation ends on both the success and the failure path.
        fragment.gameList.onRefreshComplete();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchGames((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showGames((Boolean)result);
    }
}
