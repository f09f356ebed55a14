package com.jaltavel.jyjpsy.ui.activity;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.ui.gamelist.FragmentListHolder;
import com.jaltavel.jyjpsy.ui.model.ItemSource;

import java.util.List;

/**
 * Fixed list for one downloads tab; the title doubles as its key, and refresh is disabled.
 */
class DownloadListItem extends FragmentListHolder implements ItemSource {
	final MyDownloadsActivity activity;
	private List items;
	private String title;

	DownloadListItem(MyDownloadsActivity activity, List items, String title) {
		this.activity = activity;
		this.items = items;
		this.title = title;
	}

	@Override
	public int findPosition(int row, List items) {
		// Appends to the caller's list rather than replacing it, and always reports 1.
		items.addAll(this.items);
		return 1;
	}
	@Override
	public String getKey() {
		return this.title;
	}
	@Override
	public void attachTo(ViewGroup root) {
	}
	@Override
	public Mode getRefreshLayout() {
		return Mode.DISABLED;
	}
	@Override
	public String getDescription() {
		return null;
	}
	@Override
	public int getTotal() {
		return 0;
	}
	@Override
	public String getSummary() {
		return null;
	}
	@Override
	public boolean isSelected() {
		return false;
	}

}
