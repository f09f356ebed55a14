package com.jaltavel.jyjpsy.ui.model;

import java.util.List;

/**
 * 页面信息
 */
public interface PageInfo {

	public List getCells();

	public int getStartIndex();

	public List getRows();

	public int getEndIndex();

}
