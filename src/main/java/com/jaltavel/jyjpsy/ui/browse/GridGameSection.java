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
	private int itemCount = 0;
	private String title;
	private List games;
	private int type;
	private int serverId = 0;
	int padLeft;
	int padRight;
	private int padTop;
	private int padBottom;
	int rank = 0;
	int extra = 0;
	
	GridGameSection(HomepageFragment fragment, JSONObject container, int type) {
		this.fragment = fragment;
		// All four paddings start at the grid width; left, right, rank and extra are
		// package-visible and can be changed later.
		this.padLeft = fragment.gridWidth;
		this.padRight = fragment.gridWidth;
		this.padTop = fragment.gridWidth;
		this.padBottom = fragment.gridWidth;
		this.name = container.optString("name");
		this.serverId = container.optInt("serverid");
		this.games = AppInfoParser.parseAppInfoList(
				container.optJSONArray("game_list"), 
				fragment.needsRefresh);
		// A null game list leaves itemCount at 0.
		if (this.games != null) {
			this.itemCount = this.games.size();
		}
		this.title = container.optString("title");
		this.type = type;
	}

	@Override
	public String getCacheKey() {
		return GridGameSection.class.getName();
	}
	@Override
	public void applyPadding(ViewGroup parent) {
		parent.setPadding(
				this.padLeft, 
				this.padTop, 
				this.padRight, 
				this.padBottom);
	}
	@Override
	public int getColumnCount() {
		return this.type;
	}
	@Override
	public String getTitle() {
		return this.title;
	}
	@Override
	public int getTitleIconResId() {
		return this.extra;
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
		return this.itemCount;
	}
	@Override
	public int getTitleColor() {
		return this.rank;
	}
}
