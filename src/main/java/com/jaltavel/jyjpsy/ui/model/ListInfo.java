package com.jaltavel.jyjpsy.ui.model;

import java.util.List;

/**
 * 列表信息
 */
public interface ListInfo extends ViewHost {

	public String getFooter();

	public String getHeader();

	public List getEntries();

	public int getColumns();

	public int getSize();

}
