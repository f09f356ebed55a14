package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.gamelist.FragmentListHolder;
import com.jaltavel.jyjpsy.ui.model.ItemSource;

import java.util.List;

import org.json.JSONObject;

class GameRowItem extends FragmentListHolder implements ItemSource {
	final HomepageFragment fragment;
	private String name;
	private String title;
	private List games;
	private int serverId;

	GameRowItem(HomepageFragment fragment, JSONObject container) {
		this.fragment = fragment;
		this.name = container.optString("name");
		this.title = container.optString("title");
		this.serverId = container.optInt("serverid");
		this.games = AppInfoParser.parseAppInfoList(
				container.optJSONArray("game_list"), 
				fragment.needsRefresh);
	}

	@Override
	public int findPosition(int row, List items) {
		// games must be non-null here, because addAll throws on null; the games are appended to
		// the caller's list.
		items.addAll(this.games);
		return 1;
	}
	@Override
	public String getKey() {
		// Rows that differ in title or server id get different keys, e.g. title "Hot" and id 12
		// end in "-Hot-12".
		return GameRowItem.class.getName() + "-" + this.title+"-"+this.serverId;
	}
	@Override
	public void attachTo(ViewGroup parent) {
		// No bottom padding, unlike the other homepage items.
		parent.setPadding(
				fragment.gridWidth, 
				fragment.gridWidth, 
				fragment.gridWidth, 
				0);
	}
	@Override
	public boolean isSelected() {
		return true;
	}
	@Override
	public String getSummary() {
		return this.title;
	}
	@Override
	public String getDescription() {
		return this.name;
	}
	@Override
	public int getTotal() {
		return this.serverId;
	}
	@Override
	public Mode getRefreshLayout() {
		return Mode.DISABLED;
	}
}
