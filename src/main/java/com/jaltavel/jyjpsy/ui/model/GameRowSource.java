/*
 * Source for a titled horizontal row of games with its server id.
 */
package com.jaltavel.jyjpsy.ui.model;

import java.util.List;

/**
 * 横排游戏源
 */
public interface GameRowSource extends FragmentSource {

	public String getTitle();

	public String getName();

	public List getGames();

	public int getServerId();

	public int getGameCount();

}
