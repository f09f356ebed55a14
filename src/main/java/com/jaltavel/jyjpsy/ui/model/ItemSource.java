package com.jaltavel.jyjpsy.ui.model;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

/**
 * 项目源
 */
public interface ItemSource extends ViewHost {

	public int getTotal();

	public Mode getRefreshLayout();

	public String getDescription();

	public String getSummary();

	public int findPosition(int containerIndex, List items);

	public boolean isSelected();

}
