package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

class AlbumGameListLoadTask extends AsyncTask
{
    final AlbumGameListFragment fragment;
    private int page;

    AlbumGameListLoadTask(AlbumGameListFragment owner)
    {
        page = 0;
        fragment = owner;
    }

    private String s;

    protected Boolean fetchPage(Void... params)
    {
        s = fragment.model.fetchPage(page, 20);
        return null;
    }

    // Parses on the UI thread, where the list reads the items.
    private Boolean parse()
    {
        boolean flag = true;
        int i1 = fragment.parseGames(s, page == 0, true);
        if (i1 == 1)
        {
            if (page == 0)
            {
                fragment.saveCache(s);
            }
        } else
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

    protected void showResult(Boolean success)
    {
        fragment.lockLayout.hide();
        fragment.adapter.notifyDataSetChanged();
        fragment.gameList.onRefreshComplete();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchPage((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult(parse());
    }
}
