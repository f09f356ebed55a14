package com.jaltavel.jyjpsy.ui.model;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

/**
 * 上拉列表源
 */
public interface PullListSource extends ViewHost {

	public List getItems();

	public Mode getPullToRefresh();
	
	public int findPosition(int containerIndex, List items);

	public int getItemCount();

}
