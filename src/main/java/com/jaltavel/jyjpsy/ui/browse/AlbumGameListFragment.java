/*
 * Lists albums and games in a pull-to-refresh list, filled first from the inherited cachedData and
 * then from AlbumGameListLoadTask pages. parseGames turns a JSON array into the shared items list
 * that ItemListAdapter shows. It also keeps gameCount, the number of Game entries, which loadMore
 * uses as the next offset. AlbumGameHandler turns failure codes into toasts. setupList needs the
 * injected gameList and lockLayout, so it runs only after ViewUtils.inject in onCreateView.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.api.PhotoListParser;
import com.jaltavel.jyjpsy.ui.model.AlbumGameListSource;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表
 *
 */
public class AlbumGameListFragment extends BaseGameFragment {
    @ViewInject(R.id.jlvGames)
    JpwbListView gameList;
    @ViewInject(R.id.lockLayout)
    LockableLayout lockLayout;
    List items;
    ItemListAdapter adapter;
    private int gameCount = 0;
    @SuppressLint("HandlerLeak")
    Handler handler = new AlbumGameHandler(this);
    private OnRefreshListener2 refreshListener = new AlbumGameListRefreshListener(this);
    AlbumGameListSource model;

    /**
     * The only constructor is private. Instances come from newInstance with an AlbumGameListSource.
     */
    private AlbumGameListFragment(AlbumGameListSource model) {
        this.model = model;
    }

    private void setupList() {
        gameList.setOnRefreshListener(refreshListener);

        // 初始化列表
        items = new ArrayList();
        adapter = new ItemListAdapter(this);
        gameList.setAdapter(adapter);
        // Cache-first start. With no cached text, the loading screen is shown and page 0 is
        // fetched. Cached text that parses is shown at once with no fetch. With clear=true the
        // result can never be 2, so the last branch means a parse error: page 0 is fetched again,
        // without the loading screen.
        if (cachedData == null) {
            lockLayout.showLoading();
            loadFirst();
        } else if (parseGames(cachedData, true, false) == 1) {
            notifyAdapter();
        } else {
            loadFirst();
        }
    }

    final void loadMore() {
        loadGames(gameCount);
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    // Returns 1 on success, 2 when no new games came in, 0 on a parse error
    int parseGames(String response, boolean clear, boolean fillAllFields) {
        // items is cleared only when clear is set. So a failed parse with clear leaves the list
        // empty or partly filled, and a failed append keeps the old entries plus whatever was
        // added before the error.
        if (items == null) {
            items = new ArrayList();
        } else {
            if (clear)
                items.clear();
        }
        int result = 1;
        try {
            JSONArray list = new JSONArray(response);
            int length = list.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = list.optJSONObject(i);
                if (json != null) {
                    String type = json.optString("type");
                    if ("album".equals(type)) {
                        PhotoAlbum album = PhotoListParser.parsePhotoList(json, fillAllFields);
                        if (album != null) {
                            // Albums go in at the head, not the end. For example, one response
                            // holding [game_list of 3 games, album] ends as [album, g1, g2, g3],
                            // and when several albums arrive, the later one ends up first.
                            items.add(0, album);
                        }
                    } else if ("game_list".equals(type)) {
                        JSONArray games = json.optJSONArray("game_list");
                        List appInfos = AppInfoParser.parseAppInfoList(games, fillAllFields);
                        if (appInfos != null) {
                            items.addAll(appInfos);
                        }
                    }
                }
            }
            // Only Game entries are counted, so albums never shift the paging offset. Example:
            // gameCount is 20 and a loadMore response adds no games, so count stays 20 and the
            // result is 2. With clear set, the same count still returns 1.
            int count = countItems(items);
            if (count == gameCount && !clear) {
                result = 2;//no more
            }
            gameCount = count;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    private int countItems(List list) {
        int count = 0;
        for (Object item : list) {
            if (item instanceof Game) {
                count++;
            }
        }
        return count;
    }

    public static AlbumGameListFragment newInstance(AlbumGameListSource input) {
        return new AlbumGameListFragment(input);
    }

    private void loadGames(int offset) {
        // A new task is built for every load because an AsyncTask can be executed only once.
        AlbumGameListLoadTask task = new AlbumGameListLoadTask(this);
        task.setOffset(offset);
        task.execute(new Void[0]);
    }

    public void loadFirst() {
        loadGames(0);
    }

    @Override
    protected String getCacheKey() {
        // The source's key is part of the cache key, so each list keeps its own cache entry.
        return AlbumGameListFragment.class.getName() + "-" + model.getKey();
    }

    @Override
    protected void resetView() {
        gameList.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_game_list, container, false);
        ViewUtils.inject(this, view);
        setupList();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page named by the source's key.
        com.umeng.analytics.MobclickAgent.onPageEnd(model.getKey());
    }

}
