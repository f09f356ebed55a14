/*
 * Holds one homepage grid of games, read from its JSON object, with a column count chosen by the
 * caller. The constructor fixes the name, title, server id, games and count. Left and right
 * padding, title color and title icon are left package-visible so the creator can adjust them
 * before the section is shown. applyPadding reads the padding fields at call time.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.GridGameSource;

import java.util.List;

import org.json.JSONObject;

class GridGameSection extends BaseFragmentSource implements GridGameSource {
	final HomepageFragment fragment;
	private String name;
	/**
	 * Stays 0 unless a non-null game list is parsed.
	 */
	private int gameCount = 0;
	private String title;
	private List games;
	/**
	 * Passed in by the caller and not read from the JSON.
	 */
	private int columnCount;
	private int serverId = 0;
	int padLeft;
	int padRight;
	private int padTop;
	private int padBottom;
	/**
	 * 0 unless the creator sets it.
	 */
	int titleColor = 0;
	/**
	 * 0 unless the creator sets it; getTitleIconResId returns it as is.
	 */
	int titleIconResId = 0;
	
	GridGameSection(HomepageFragment fragment, JSONObject json, int columnCount) {
		this.fragment = fragment;
		// All four paddings start at the section padding; left, right, titleColor and
		// titleIconResId are package-visible and can be changed later.
		this.padLeft = fragment.sectionPadding;
		this.padRight = fragment.sectionPadding;
		this.padTop = fragment.sectionPadding;
		this.padBottom = fragment.sectionPadding;
		this.name = json.optString("name");
		// A missing serverid gives 0, the same as the field default.
		this.serverId = json.optInt("serverid");
		this.games = AppInfoParser.parseAppInfoList(
				json.optJSONArray("game_list"), 
				fragment.needsRefresh);
		// A null game list leaves gameCount at 0.
		if (this.games != null) {
			this.gameCount = this.games.size();
		}
		this.title = json.optString("title");
		// Stored as given, with no range check.
		this.columnCount = columnCount;
	}

	@Override
	public String getCacheKey() {
		// Shared by every grid section, since only the class name is used.
		return GridGameSection.class.getName();
	}
	@Override
	public void applyPadding(ViewGroup parent) {
		// Reads the fields at call time, so changes made to padLeft or padRight before this call
		// take effect.
		parent.setPadding(
				this.padLeft, 
				this.padTop, 
				this.padRight, 
				this.padBottom);
	}
	@Override
	public int getColumnCount() {
		return this.columnCount;
	}
	@Override
	public String getTitle() {
		return this.title;
	}
	@Override
	public int getTitleIconResId() {
		return this.titleIconResId;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public int getServerId() {
		return this.serverId;
	}
	@Override
	public List getGames() {
		return this.games;
	}
	@Override
	public int getGameCount() {
		return this.gameCount;
	}
	@Override
	public int getTitleColor() {
		return this.titleColor;
	}
}
