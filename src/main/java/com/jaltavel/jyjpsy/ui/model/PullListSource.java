package com.jaltavel.jyjpsy.ui.model;

import com.handmark.pulltorefresh.library.l;

import java.util.List;

/**
 * 上拉列表源
 */
public interface PullListSource extends ViewHost {

	public List getItems();

	public l getPullToRefresh();
	
	public int findPosition(int containerIndex, List items);

	public int getItemCount();

}
