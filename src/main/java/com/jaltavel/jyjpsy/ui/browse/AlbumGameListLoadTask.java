/*
 * Fetches one page of 20 album games off the UI thread, then parses and shows it on the UI thread.
 * doInBackground only stores the raw response in a field; onPostExecute hands it to the fragment's
 * parseGames, caches it only when it is the first page, and forwards any failing status to the
 * fragment's handler. Call setOffset before execute for any page but the first.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

class AlbumGameListLoadTask extends AsyncTask
{
    final AlbumGameListFragment fragment;
    private int offset;

    AlbumGameListLoadTask(AlbumGameListFragment owner)
    {
        offset = 0;
        fragment = owner;
    }

    private String response;

    protected Boolean fetchPage(Void... params)
    {
        // The raw text is kept in a field so that onPostExecute can parse it later on the UI
        // thread; 20 is the page size.
        response = fragment.model.fetchPage(offset, 20);
        return null;
    }

    // Parses on the UI thread, where the list reads the items.
    private Boolean parse()
    {
        boolean success = true;
        // A status of 1 is taken as success; the second argument tells the parser whether this is
        // the first page.
        int status = fragment.parseGames(response, offset == 0, true);
        if (status == 1)
        {
            // Only the first page is cached, e.g. offset 0 saves the response while offset 20
            // parses without saving.
            if (offset == 0)
            {
                fragment.saveCache(response);
            }
        } else
        {
            // Any status other than 1 is sent to the fragment's handler as the message's what
            // value.
            fragment.handler.sendEmptyMessage(status);
            success = false;
        }
        return success;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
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
