/*
 * Contract each home tab implements for naming, paging, cached and paged loading.
 */
package com.jaltavel.jyjpsy.ui.home;

import java.util.List;

public interface TabPage {
	String getTag();
	int getType();
	boolean isPageable();
	List loadCached();
	int loadPage(int offset, int count, List items);
}
