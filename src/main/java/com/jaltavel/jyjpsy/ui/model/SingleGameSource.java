/*
 * Source for a single game and its category name.
 */
package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.model.Game;

/**
 * 单个游戏源
 */
public interface SingleGameSource extends FragmentSource {

	public Game getGame();

	public String getCategoryName();

}
