/*
 * Shows one horizontal row of game tiles under a clickable title bar. bindModel must run before
 * the view is created: it stores the row source, its games and a visible count capped at 10.
 * populate then uses these to rebuild the tiles each time onCreateView runs. Tapping the title bar
 * opens the full game list for the row's name, server id and title, and the null cache key turns
 * page caching off.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;
import com.jaltavel.jyjpsy.ui.model.GameRowSource;

import java.util.ArrayList;
import java.util.List;

public class GameRowFragment extends BaseGameFragment 
implements View.OnClickListener {
	@ViewInject(R.id.tvTitle)
	private TextView titleView;
	@ViewInject(R.id.hsGames)
	private PullToRefreshHorizontalScrollView gamesScroll;
	@ViewInject(R.id.llFragment)
	private LinearLayout containerLayout;
	@ViewInject(R.id.llTitleBar)
	private LinearLayout titleBar;
	@ViewInject(R.id.llGames)
	private LinearLayout gamesLayout;
	private GameRowSource model;
	private int visibleCount;
	private List gameViews;
	private List games;
	
	public GameRowFragment() {
		super();
	}
	public GameRowFragment(GameRowSource model) {
		this();
		this.bindModel(model);
	}
	
	private void populate() {
		this.titleView.setText(this.model.getTitle());
		this.model.applyPadding(this.containerLayout);
		this.titleBar.setOnClickListener(this);
		// Pull-to-refresh is turned off for the horizontal scroll.
		this.gamesScroll.setMode(Mode.DISABLED);
		this.gameViews = new ArrayList();
		// Clearing the layout first keeps a repeated populate from stacking a second set of tiles.
		this.gamesLayout.removeAllViews();
		for (int i = 0; i < this.visibleCount; ++i) {
			GameTileView gameView = new GameTileView(this, getActivity());
			gameView.bind((Game)this.games.get(i));
			this.gameViews.add(gameView);
			this.gamesLayout.addView(gameView);
		}
	}
	private void openGameList() {
		GameListActivity.launch(
				getActivity(),
				this.model.getName(),
				this.model.getServerId(),
				this.model.getTitle());
	}

	@Override
	protected String getCacheKey() {
		// Disabled page cache
		return null;
	}
	@Override
	protected void onLoadStart() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept when the view is created again, so inflate and inject run once
		// and later calls only repopulate it.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(
					R.layout.fragment_horizontal_scroll_games, 
					container, 
					false);
			ViewUtils.inject(this, this.rootView);
		}
		this.populate();
		return this.rootView;
	}
	public void bindModel(GameRowSource model) {
		this.model = model;
		this.games = model.getGames();
		int totalSize = model.getGameCount();
		// For example, 25 games give 10 tiles and 4 games give 4. The count comes from
		// getGameCount, while populate indexes into getGames, so the list must hold at least that
		// many games.
		this.visibleCount = (totalSize <= 10) ? totalSize : 10;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llTitleBar:
			this.openGameList();
			break;
		}
	}
}
