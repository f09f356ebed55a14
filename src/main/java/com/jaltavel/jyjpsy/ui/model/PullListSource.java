/*
 * FragmentSource for a pull-to-refresh list: it supplies the items, the refresh mode, offset-based
 * page loading into a given list, and an item count.
 */
package com.jaltavel.jyjpsy.ui.model;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

/**
 * 上拉列表源
 */
public interface PullListSource extends FragmentSource {

	public List getItems();

	public Mode getRefreshMode();
	
	public int loadPage(int offset, List into);

	public int getItemCount();

}
