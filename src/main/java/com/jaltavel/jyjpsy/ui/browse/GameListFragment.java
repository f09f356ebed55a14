/*
 * Shows a paged game list for one TabPage source, starting from the source's cached items and
 * loading pages through LoadGamesTask. gameCount is how far the list reaches: loadMore uses it as
 * the offset, while refresh reloads from 0. LoadGamesTask writes its results back into items,
 * gameCount and the adapter on the main thread. The tab type is saved in the instance state so a
 * recreated fragment can rebuild its source.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.home.ItemAdapter;
import com.jaltavel.jyjpsy.ui.home.TabPageFactory;
import com.jaltavel.jyjpsy.ui.home.TabPage;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends Fragment {
	@ViewInject(R.id.jlvGames)
	JpwbListView listView;
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;
	List items;
	ItemAdapter adapter;

	int gameCount = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new GameListHandler(this);
	private OnRefreshListener2 refreshListener = new GameListRefreshListener(this);
	TabPage source;

	public GameListFragment() {
	}

	/**
	 * Only newInstance passes a source. The public no-arg constructor leaves source null, so onCreateView
	 * must rebuild it from the saved tab type.
	 */
	private GameListFragment(TabPage source) {
		this.source = source;
	}

	/**
	 * Cached items are shown as they are, with no network load after them. An empty cache starts a
	 * load only when the source is pageable, so an empty non-pageable source stays blank.
	 */
	private void setupList() {
		listView.setOnRefreshListener(refreshListener);

		// 初始化列表
		items = new ArrayList();
		adapter = new ItemAdapter(getActivity());
		adapter.setItems(items);
		listView.setAdapter(adapter);
		List cacheItems = source.loadCached();
		if (cacheItems == null || cacheItems.size() < 1) {
			if (source.isPageable()) {
				retry();
			}
		} else {
			items.addAll(cacheItems);
			// Here every cached item counts toward the offset, but LoadGamesTask's page-0 path
			// counts only Game entries through countItems. For example, 18 games plus 2 other
			// items give 20 here but 18 after a refresh.
			gameCount += items.size();
		}
	}

	/**
	 * The next page starts at gameCount. After a full first page of 20 games, the request asks for
	 * offset 20.
	 */
	final void loadMore() {
		loadGames(gameCount);
	}

	final void refresh() {
		loadGames(0);
	}

	int countItems(List list) {
		int count = 0;
		for (Object item : list) {
			if (item instanceof Game) {
				count++;
			}
		}
		return count;
	}

	public static GameListFragment newInstance(TabPage input) {
		return new GameListFragment(input);
	}

	private void loadGames(int offset) {
		LoadGamesTask task = new LoadGamesTask(this);
		task.setOffset(offset);
		task.execute();
	}

	public void retry() {
		// The loading screen shown here is hidden by LoadGamesTask when it finishes, whether or
		// not the load succeeded.
		lockLayout.showLoading();
		refresh();
	}

	// Inflates the list and rebuilds the tab source from the saved type when needed
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ViewUtils.inject(this, view);

		// The source is rebuilt only when none was passed in. The key is the one written in onSaveInstanceState.
		if (source == null && savedInstanceState.containsKey("adapter_key")) {
			int type = savedInstanceState.getInt("adapter_key");
			source = TabPageFactory.createTab(type);
		}
		setupList();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// Keeps the tab type so the source can be rebuilt later
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("adapter_key", source.getType());
		super.onSaveInstanceState(outState);
		n();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(source.getTag());
		// adapter is null until onCreateView runs setupList. On every resume, the rows are redrawn
		// from the current items.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(source.getTag());
	}
}
