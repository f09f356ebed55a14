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

    protected Boolean fetchCategories(Void... params)
    {
        String s = AppUtils.getHttp(String.format("http://www.gamesite.example/api/v1.1/category_list.php?mac=%s", new Object[] {
                AppConfig.getMacAddress3(true)
        }));
        boolean flag = CategoryFragment.parseResponseOf(fragment, s);
        if (flag)
        {
            fragment.saveCache(s);
        }
        return Boolean.valueOf(flag);
    }

    protected void onCategoriesLoaded(Boolean success)
    {
        super.onPostExecute(success);
        fragment.contentLayout.hide();
        fragment.refreshScrollView.j();
        if (success.booleanValue())
        {
            fragment.showAlbum();
        } else
        {
            AppUtils.toastResource(R.string.error_refresh_failed);
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchCategories((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onCategoriesLoaded((Boolean)result);
    }

    protected void onPreExecute()
    {
    }
}
