package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.ModelList;
import com.jaltavel.jyjpsy.api.PhotoListParser;
import com.jaltavel.jyjpsy.ui.model.AlbumSource;
import com.jaltavel.jyjpsy.ui.view.JpwbScrollView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends BaseGameFragment
{

    private CategoryAdapter categoryAdapter;

    @ViewInject(R.id.gvCategories)
    private GridView categoryGrid;

    @ViewInject(R.id.lockLayout)
    LockableLayout contentLayout;
    List<Category> categories;

    @ViewInject(R.id.jsvCategories)
    JpwbScrollView refreshScrollView;
    private AlbumSource albumProvider;
    private AlbumFragment albumFragment;
    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener;
    private android.support.v4.app.FragmentManager fragmentManager;
    private boolean allowCache;
    ModelList album;
    static int iconSize = AppConfig.getShortSide() / 8;
    static int titleHeight = AppConfig.getShortSide() * 8 / 30;

    public CategoryFragment()
    {
        allowCache = true;
        albumProvider = new AlbumProvider(this);
        refreshListener = new CategoryRefreshListener(this);
    }

    private void setupView()
    {
        fragmentManager = getChildFragmentManager();
        categories = new ArrayList();
        categoryAdapter = new CategoryAdapter(this);
        categoryGrid.setAdapter(categoryAdapter);
        refreshScrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(refreshListener);
        if (!AppUtils.isEmpty(pageKey) && parseResponse(pageKey))
        {
            showAlbum();
        } else
        {
            contentLayout.showLoading();
            loadCategories();
        }
    }

    final void loadCategories()
    {
        (new CategoryLoadTask(this)).execute(new Void[0]);
    }

    final void showAlbum()
    {
        android.support.v4.app.FragmentTransaction transaction;
        if (album != null && albumFragment == null)
        {
            albumFragment = new AlbumFragment(albumProvider);
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.llAlbum, albumFragment);
            transaction.commitAllowingStateLoss();
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private Category parseCategory(JSONObject jsonobject)
    {
        Category category = new Category(this);
        category.color = jsonobject.optString("color", "#FFFFFF");
        category.iconUrl = jsonobject.optString("icon_url");
        category.name = jsonobject.optString("name");
        category.serverId = jsonobject.optInt("serverid", 0);
        if (category.serverId == 0 || AppUtils.isEmpty(category.name))
        {
            category = null;
        }
        return category;
    }

    // gives the loading task access to parseResponse
    static boolean parseResponseOf(CategoryFragment fragment, String s)
    {
        return fragment.parseResponse(s);
    }

    private List parseCategoryList(JSONObject jsonobject)
    {
        List list = null;
        JSONArray jsonarray = jsonobject.optJSONArray("category_list");
        if (jsonarray != null)
        {
            int i1 = jsonarray.length();
            if (i1 != 0)
            {
                ArrayList arraylist = new ArrayList();
                int j1 = 0;
                do
                {
                    list = arraylist;
                    if (j1 >= i1)
                    {
                        break;
                    }
                    Category category = parseCategory(jsonarray.optJSONObject(j1));
                    if (category != null)
                    {
                        arraylist.add(category);
                    }
                    j1++;
                } while (true);
            }
        }
        return list;
    }

    // applies the response only when it holds both a category list and an album
    private boolean parseResponse(String s)
    {
        boolean flag;
        ModelList modellist = null;
        List list = null;
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            int i1 = jsonarray.length();
            for (int j1 = 0; j1 < i1; j1++)
            {
                JSONObject jsonobject = jsonarray.optJSONObject(j1);
                String type = jsonobject.optString("type");
                if ("category_list".equals(type))
                {
                    list = parseCategoryList(jsonobject);
                } else
                if ("album".equals(type))
                {
                    modellist = PhotoListParser.parsePhotoList(jsonobject, allowCache);
                }
            }
            flag = true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        if (list == null || modellist == null)
        {
            flag = false;
        }
        if (flag)
        {
            categories.clear();
            categories.addAll(list);
            album = modellist;
        }
        return flag;
    }

    protected String getCacheKey()
    {
        return CategoryFragment.class.getName();
    }

    protected void resetView()
    {
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.fragment_category, viewgroup, false);
            ViewUtils.inject(this, rootView);
            setupView();
        }
        return rootView;
    }
}
