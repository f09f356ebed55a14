/*
 * Turns one homepage JSON section into a list source. The constructor reads the name, title,
 * server id and game list, and the other methods hand those values back with refresh off and a
 * title bar shown. Padding comes from the owning HomepageFragment.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.GameListSectionSource;

import java.util.List;

import org.json.JSONObject;

class GameListSection extends BaseFragmentSource implements GameListSectionSource {
	final HomepageFragment fragment;
	private String name;
	private String title;
	private List games;
	private int serverId;

	GameListSection(HomepageFragment fragment, JSONObject json) {
		this.fragment = fragment;
		// optString and optInt return defaults instead of throwing when a field is missing, so a
		// section with absent fields still builds.
		this.name = json.optString("name");
		this.title = json.optString("title");
		this.serverId = json.optInt("serverid");
		// The parser gets the fragment's needsRefresh flag along with the game_list array.
		this.games = AppInfoParser.parseAppInfoList(
				json.optJSONArray("game_list"), 
				fragment.needsRefresh);
	}

	@Override
	public int loadPage(int offset, List into) {
		// Offset is ignored, so every call appends all parsed games.
		into.addAll(this.games);
		return 1;
	}
	@Override
	public String getCacheKey() {
		// The key joins class name, title and server id with dashes, so two sections with the same
		// title and id share a cache key.
		return GameListSection.class.getName() + "-" + this.title+"-"+this.serverId;
	}
	@Override
	public void applyPadding(ViewGroup parent) {
		// No bottom padding, unlike the other homepage sections.
		parent.setPadding(
				fragment.sectionPadding, 
				fragment.sectionPadding, 
				fragment.sectionPadding, 
				0);
	}
	@Override
	public boolean hasTitleBar() {
		return true;
	}
	@Override
	public String getTitle() {
		return this.title;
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
	public Mode getRefreshMode() {
		return Mode.DISABLED;
	}
}
