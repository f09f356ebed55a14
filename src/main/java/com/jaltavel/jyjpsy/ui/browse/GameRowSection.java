/*
 * Holds one homepage horizontal row of games, read once from its JSON object in the constructor.
 * It keeps the name, title, server id and parsed game list, and its getters return them unchanged.
 * Its padding comes from the homepage fragment's section padding. Every row section shares a
 * single cache key.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.GameRowSource;

import java.util.List;

import org.json.JSONObject;

class GameRowSection extends BaseFragmentSource implements GameRowSource {
	/**
	 * Supplies the needsRefresh flag for parsing and the section padding.
	 */
	final HomepageFragment fragment;
	private String name;
	private String title;
	private List games;
	private int serverId;
	/**
	 * Fixed at construction, so it does not follow later changes to the list.
	 */
	private int gameCount;

	GameRowSection(HomepageFragment fragment, JSONObject json) {
		this.fragment = fragment;
		this.name = json.optString("name");
		this.title = json.optString("title");
		// The opt calls return defaults instead of throwing on a missing key, e.g. 0 for a missing
		// serverid.
		this.serverId = json.optInt("serverid");
		// The result may be null, which the gameCount line below allows for.
		this.games = AppInfoParser.parseAppInfoList(
				json.optJSONArray("game_list"), 
				fragment.needsRefresh);
		// gameCount is 0 when the parsed list is null.
		this.gameCount = (this.games == null) ? 0 : this.games.size();
	}
	@Override
	public String getCacheKey() {
		// The key is the class name alone, so every instance returns the same key.
		return GameRowSection.class.getName();
	}
	@Override
	public void applyPadding(ViewGroup parent) {
		// Vertical padding is half the section padding, e.g. 20 gives 20, 10, 20, 10.
		parent.setPadding(
				fragment.sectionPadding, 
				fragment.sectionPadding / 2, 
				fragment.sectionPadding, 
				fragment.sectionPadding / 2);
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
	public String getName() {
		return this.name;
	}
	@Override
	public String getTitle() {
		return this.title;
	}
	@Override
	public int getServerId() {
		// Returns the server id, which GameRowFragment passes on when it opens the full list.
		return this.serverId;
	}
}
