/*
 * Source for a paged game-list section.
 */
package com.jaltavel.jyjpsy.ui.model;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

/**
 * 游戏列表区块源
 */
public interface GameListSectionSource extends FragmentSource {

	public int getServerId();

	public Mode getRefreshMode();

	public String getName();

	public String getTitle();

	/**
	 * Appends to into and returns a status; callers treat 1 as success.
	 */
	public int loadPage(int offset, List into);

	public boolean hasTitleBar();

}
