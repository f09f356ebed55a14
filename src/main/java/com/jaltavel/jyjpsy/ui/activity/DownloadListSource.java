package com.jaltavel.jyjpsy.ui.activity;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.GameListSectionSource;

import java.util.List;

/**
 * Fixed list for one downloads tab; the title doubles as its key, and refresh is disabled.
 */
class DownloadListSource extends BaseFragmentSource implements GameListSectionSource {
	final MyDownloadsActivity activity;
	private List items;
	private String title;

	DownloadListSource(MyDownloadsActivity activity, List items, String title) {
		this.activity = activity;
		this.items = items;
		this.title = title;
	}

	@Override
	public int loadPage(int offset, List into) {
		// Appends to the caller's list rather than replacing it, and always reports 1.
		into.addAll(this.items);
		return 1;
	}
	@Override
	public String getCacheKey() {
		return this.title;
	}
	@Override
	public void applyPadding(ViewGroup root) {
	}
	@Override
	public Mode getRefreshMode() {
		return Mode.DISABLED;
	}
	@Override
	public String getName() {
		return null;
	}
	@Override
	public int getServerId() {
		return 0;
	}
	@Override
	public String getTitle() {
		return null;
	}
	@Override
	public boolean hasTitleBar() {
		return false;
	}

}
