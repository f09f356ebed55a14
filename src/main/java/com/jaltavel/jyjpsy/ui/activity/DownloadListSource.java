/*
 * Supplies one downloads tab's fixed item list to a game list section. loadPage copies out the
 * list given at construction, and getCacheKey returns the key string. Refresh, padding, title,
 * name and server id do nothing or stay empty (null or zero).
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.GameListSectionSource;

import java.util.List;

/**
 * Fixed list for one downloads tab; its key tells the tabs apart, and refresh is disabled.
 */
class DownloadListSource extends BaseFragmentSource implements GameListSectionSource {
	final MyDownloadsActivity activity;
	private List items;
	private String key;

	DownloadListSource(MyDownloadsActivity activity, List items, String key) {
		this.activity = activity;
		this.items = items;
		this.key = key;
	}

	@Override
	public int loadPage(int offset, List into) {
		// Offset is ignored, so each call appends the whole stored list to into. The stored list
		// is the caller's own reference.
		into.addAll(this.items);
		return 1;
	}
	@Override
	public String getCacheKey() {
		return this.key;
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
