/*
 * Turns a pull-to-refresh gesture on the game detail screen into a fetchDetail call on the
 * activity, whichever view fired it.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameDetailRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final GameDetailActivity activity;
	
	GameDetailRefreshListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.fetchDetail();
	}
}
