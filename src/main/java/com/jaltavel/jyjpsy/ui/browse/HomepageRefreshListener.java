package com.jaltavel.jyjpsy.ui.browse;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

class HomepageRefreshListener implements o {
	final HomepageFragment fragment;

	HomepageRefreshListener(HomepageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(g paramPullToRefreshBase) {
		fragment.fetchHomepage();
	}
}
