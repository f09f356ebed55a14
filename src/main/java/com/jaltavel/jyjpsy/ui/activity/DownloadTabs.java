/*
 * Builds a two-tab pager for the downloads screen. It reads the active-download and installed-app
 * lists once and writes each list's size into that tab's title. It then wraps each list in a
 * DownloadListSource shown by its own GameListSectionFragment. Titles and pages are filled in the
 * same order, downloading first, so index 0 in one lines up with index 0 in the other.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.browse.GameListSectionFragment;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.TabPagerSource;

import java.util.ArrayList;
import java.util.List;

class DownloadTabs extends BaseFragmentSource implements TabPagerSource {
	final MyDownloadsActivity activity;

	private List titles = new ArrayList(2);
	private List pages = new ArrayList(2);
	/**
	 * Both lists are read once, when the tabs are built, so the tab counts below show that
	 * moment.
	 */
	private List downloadingItems = AppInfoParser.listActiveDownloads();
	private List downloadedItems = AppInfoParser.listInstalledApps();
	private DownloadListSource downloadingList;
	private DownloadListSource downloadedList;
	private Fragment downloadingPage;
	private Fragment downloadedPage;

	DownloadTabs(MyDownloadsActivity activity) {
		this.activity = activity;
		// The title resource is used as a String.format pattern with the list size as its one
		// argument, so the count shown is the size at construction time.
		this.titles.add(
				String.format(
						AppUtils.getString(R.string.downloading_title), 
						downloadingItems.size()));
		this.titles.add(
				String.format(
						AppUtils.getString(R.string.downloaded_title),
						downloadedItems.size()));
		// Distinct key strings keep the two tabs apart, since each list source returns its string as
		// its cache key.
		this.downloadingList = new DownloadListSource(
				activity, 
				downloadingItems, 
				"DownloadingFragment");
		this.downloadedList = new DownloadListSource(
				activity, 
				downloadedItems, 
				"DownloadedFragment");
		this.downloadingPage = new GameListSectionFragment(this.downloadingList);
		this.pages.add(this.downloadingPage);
		this.downloadedPage = new GameListSectionFragment(this.downloadedList);
		this.pages.add(this.downloadedPage);
	}

	@Override
	public int getTabCount() {
		// Fixed at 2, matching the two entries the constructor adds to titles and pages.
		return 2;
	}
	@Override
	public int getSelectedIndex() {
		// The downloading tab, added first, opens by default.
		return 0;
	}
	@Override
	public String getCacheKey() {
		// The fully qualified class name, so every DownloadTabs instance shares this key.
		return DownloadTabs.class.getName();
	}
	@Override
	public void applyPadding(ViewGroup root) {
	}
	@Override
	public List getTitles() {
		return this.titles;
	}
	@Override
	public List getPages() {
		return this.pages;
	}
}
