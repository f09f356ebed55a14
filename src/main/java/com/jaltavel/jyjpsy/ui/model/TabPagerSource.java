/*
 * Source for a tab pager's pages, titles, tab count and selected index.
 */
package com.jaltavel.jyjpsy.ui.model;

import java.util.List;

/**
 * 标签页源
 */
public interface TabPagerSource {

	public List getPages();

	public int getTabCount();

	public List getTitles();

	public int getSelectedIndex();

}
