package com.jaltavel.jyjpsy.ui.model;

/**
 * 带标签
 */
public interface LabelSource {

	public String getName();
	
	public String getSubtitle();

	public String formatRange(int column, int span);

}
