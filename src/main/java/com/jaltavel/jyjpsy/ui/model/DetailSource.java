package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.model.Game;

/**
 * 详情源
 */
public interface DetailSource extends ViewHost {

	public Game getSource();

	public String getUrl();

}
