/*
 * Fetches the category response over HTTP on a worker thread, then on the UI thread applies it to
 * the owning CategoryFragment. A response is cached only when it parses completely.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

class CategoryLoadTask extends AsyncTask
{
    final CategoryFragment fragment;

    CategoryLoadTask(CategoryFragment owner)
    {
        fragment = owner;
    }

    // only the fetch runs in the background; the grid's list is filled on the UI thread
    protected String fetchCategories(Void... params)
    {
        // The device MAC address is sent as the query parameter.
        return AppUtils.getHttp(String.format("http://www.gamesite.example/api/v1.1/category_list.php?mac=%s", AppConfig.getMacAddress()));
    }

    protected void onCategoriesLoaded(String response)
    {
        super.onPostExecute(response);
        boolean success = CategoryFragment.parseResponseOf(fragment, response);
        if (success)
        {
            fragment.saveCache(response);
        }
        // The loading overlay and the refresh indicator are cleared whether the load succeeded or
        // failed.
        fragment.contentLayout.hide();
        fragment.refreshScrollView.onRefreshComplete();
        if (success)
        {
            fragment.showAlbum();
        } else
        {
            // On failure the old categories and album stay on screen and a toast reports the
            // error.
            AppUtils.toastResource(R.string.error_refresh_failed);
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The raw AsyncTask type forces these casts; the work runs in fetchCategories and
        // onCategoriesLoaded.
        return fetchCategories((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onCategoriesLoaded((String)result);
    }

    protected void onPreExecute()
    {
    }
}
