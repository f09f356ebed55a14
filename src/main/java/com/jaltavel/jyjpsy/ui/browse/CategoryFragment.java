/*
 * Builds a pull-to-refresh screen with a grid of categories and an embedded album fragment, both
 * filled from a single JSON response. setupView first tries the inherited cachedData and falls
 * back to CategoryLoadTask, which later calls parseResponseOf, saveCache and showAlbum. A pull
 * from the start goes through CategoryRefreshListener back to loadCategories. The categories list
 * and the album field are shared state: CategoryAdapter, CategoryItemView and AlbumProvider read
 * them from this fragment.
 */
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
import com.jaltavel.jyjpsy.model.PhotoAlbum;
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
    PhotoAlbum album;
    /**
     * Both sizes are computed once, when the class loads. With a short side of 720 px the icon is
     * 720 / 8 = 90 px and the title height is 720 * 8 / 30 = 192 px.
     */
    static int iconSize = AppConfig.getShortSide() / 8;
    static int titleHeight = AppConfig.getShortSide() * 8 / 30;

    public CategoryFragment()
    {
        // allowCache is passed on to PhotoListParser. The provider and the listener are created
        // here so they exist before setupView needs them.
        allowCache = true;
        albumProvider = new AlbumProvider(this);
        refreshListener = new CategoryRefreshListener(this);
    }

    private void setupView()
    {
        fragmentManager = getChildFragmentManager();
        // The list must exist before parseResponse runs on cached data, because that call clears
        // it and refills it in place.
        categories = new ArrayList();
        categoryAdapter = new CategoryAdapter(this);
        categoryGrid.setAdapter(categoryAdapter);
        refreshScrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(refreshListener);
        // A cached response that parses completely is shown at once with no request. An empty or
        // unparsable cache shows the loading overlay and fetches instead.
        if (!AppUtils.isEmpty(cachedData) && parseResponse(cachedData))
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
        new CategoryLoadTask(this).execute(new Void[0]);
    }

    final void showAlbum()
    {
        android.support.v4.app.FragmentTransaction transaction;
        // The album fragment is added only once. Later refreshes just replace the album field, and
        // AlbumFragment reads it through albumProvider.
        if (album != null && albumFragment == null)
        {
            albumFragment = new AlbumFragment(albumProvider);
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.llAlbum, albumFragment);
            // commitAllowingStateLoss lets a load that finishes after the activity has saved its
            // state commit without throwing.
            transaction.commitAllowingStateLoss();
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private Category parseCategory(JSONObject json)
    {
        // Returns null when serverid is missing or 0, or when the name is empty, so the caller
        // skips that entry.
        Category category = new Category(this);
        category.color = json.optString("color", "#FFFFFF");
        category.iconUrl = json.optString("icon_url");
        category.name = json.optString("name");
        category.serverId = json.optInt("serverid", 0);
        if (category.serverId == 0 || AppUtils.isEmpty(category.name))
        {
            category = null;
        }
        return category;
    }

    // gives the loading task access to parseResponse
    static boolean parseResponseOf(CategoryFragment fragment, String response)
    {
        return fragment.parseResponse(response);
    }

    private List parseCategoryList(JSONObject json)
    {
        // Returns null when the key is absent or the array is empty, and that makes parseResponse
        // fail. For example, three entries with one invalid give a list of two.
        List list = null;
        JSONArray array = json.optJSONArray("category_list");
        if (array != null)
        {
            int length = array.length();
            if (length != 0)
            {
                ArrayList categoryList = new ArrayList();
                int i = 0;
                do
                {
                    list = categoryList;
                    if (i >= length)
                    {
                        break;
                    }
                    Category category = parseCategory(array.optJSONObject(i));
                    if (category != null)
                    {
                        categoryList.add(category);
                    }
                    i++;
                } while (true);
            }
        }
        return list;
    }

    // applies the response only when it holds both a category list and an album
    private boolean parseResponse(String response)
    {
        boolean success;
        PhotoAlbum newAlbum = null;
        List list = null;
        try
        {
            // The response is expected to be a top-level array of objects tagged by "type". A
            // later object of the same type overwrites an earlier one, and other types are
            // ignored.
            JSONArray array = new JSONArray(response);
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject json = array.optJSONObject(i);
                String type = json.optString("type");
                if ("category_list".equals(type))
                {
                    list = parseCategoryList(json);
                } else
                if ("album".equals(type))
                {
                    newAlbum = PhotoListParser.parsePhotoList(json, allowCache);
                }
            }
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            success = false;
        }
        // Missing either part counts as failure. The existing categories and album are then left
        // untouched.
        if (list == null || newAlbum == null)
        {
            success = false;
        }
        if (success)
        {
            // The list is cleared and refilled rather than replaced, so the adapter keeps the same
            // list reference.
            categories.clear();
            categories.addAll(list);
            album = newAlbum;
        }
        return success;
    }

    protected String getCacheKey()
    {
        // Every CategoryFragment instance uses this same class-name key.
        return CategoryFragment.class.getName();
    }

    protected void resetView()
    {
        // Ends the pull-to-refresh indicator.
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView is kept across view recreations, so inflation, injection and setupView each run
        // once per fragment instance.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            ViewUtils.inject(this, rootView);
            setupView();
        }
        return rootView;
    }
}
