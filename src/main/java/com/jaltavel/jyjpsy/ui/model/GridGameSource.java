/*
 * Source for a grid of games with its column count, title styling and padding; it declares
 * applyPadding itself because it does not extend FragmentSource.
 */
package com.jaltavel.jyjpsy.ui.model;

import android.view.ViewGroup;

import java.util.List;

/**
 * 宫格游戏源
 */
public interface GridGameSource {

	public int getTitleIconResId();

	public List getGames();

	public int getColumnCount();

	public void applyPadding(ViewGroup parent);

	public int getGameCount();

	public int getTitleColor();

	public int getServerId();

	public String getTitle();

	public String getName();

}
