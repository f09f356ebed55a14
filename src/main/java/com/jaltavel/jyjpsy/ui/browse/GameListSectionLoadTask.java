package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class GameListSectionLoadTask extends AsyncTask
{
    final GameListSectionFragment fragment;
    private int page;
    private List list = new ArrayList();

    GameListSectionLoadTask(GameListSectionFragment owner)
    {
        page = 0;
        fragment = owner;
    }

    protected Boolean fetchGames(Void... params)
    {
        boolean flag = true;
        int i1 = fragment.data.loadPage(page, list);
        if (i1 != 1)
        {
            fragment.handler.sendEmptyMessage(i1);
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    public void setPage(int i1)
    {
        page = i1;
    }

    protected void showGames(Boolean success)
    {
        if (success.booleanValue())
        {
            // the list shown is changed here on the UI thread, not in the background
            if (page == 0)
            {
                fragment.games.clear();
                fragment.games.addAll(list);
                fragment.page = fragment.games.size();
            } else
            {
                fragment.games.addAll(list);
                GameListSectionFragment fragment2 = fragment;
                fragment2.page = fragment2.page + list.size();
            }
            fragment.adapter.notifyDataSetChanged();
        } else
        {
            fragment.adapter.notifyDataSetChanged();
        }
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
