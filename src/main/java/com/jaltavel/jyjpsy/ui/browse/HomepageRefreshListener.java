/*
 * Forwards each pull-to-refresh gesture on the homepage scroll view to the fragment's
 * fetchHomepage, which starts a new load task.
 */
package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomepageRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final HomepageFragment fragment;

	HomepageRefreshListener(HomepageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.fetchHomepage();
	}
}
