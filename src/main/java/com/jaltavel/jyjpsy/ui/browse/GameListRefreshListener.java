/*
 * Connects the list's pull gestures to GameListFragment. Pulling down reloads from offset 0 and
 * replaces the items; pulling up appends the page that starts at the current gameCount.
 */
package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final GameListFragment fragment;

	GameListRefreshListener(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.loadMore();
	}
}
