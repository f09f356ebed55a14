package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * The first callback reloads from offset 0. The second appends the next page at gameCount.
 */
class GameListRefreshListener implements p {
	final GameListFragment fragment;

	GameListRefreshListener(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(g refreshView) {
		fragment.refresh();
	}

	@Override
	public void b(g refreshView) {
		fragment.loadMore();
	}
}
