/*
 * Holds one homepage section that shows a single game, parsed from the section's "game" object
 * together with that object's category name. Its padding comes from the homepage fragment's
 * section padding, and every instance shares one cache key.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.SingleGameSource;

import org.json.JSONObject;

class SingleGameSection extends BaseFragmentSource implements SingleGameSource {
	final HomepageFragment fragment;
	private String name;
	private Game game;
	/**
	 * Read from the nested game object rather than from the section itself.
	 */
	private String categoryName;

	SingleGameSection(
			HomepageFragment fragment,
			JSONObject json) {
		this.fragment = fragment;
		this.name = json.optString("name");
		JSONObject gameJson = json.optJSONObject("game");
		// Parsed with the fragment's needsRefresh flag, like the list sections.
		this.game = AppInfoParser.parseAppInfo(
				gameJson, 
				fragment.needsRefresh);
		// The section JSON must hold a "game" object; without one, optJSONObject gives null and this
		// call throws.
		this.categoryName = gameJson.optString("category_name");
	}
	@Override
	public String getCacheKey() {
		// The same for every instance, since only the class name is used.
		return SingleGameSection.class.getName();
	}
	@Override
	public void applyPadding(ViewGroup parent) {
		// Integer division rounds down, e.g. 15 gives 15, 7, 15, 7.
		parent.setPadding(
				fragment.sectionPadding, 
				fragment.sectionPadding / 2, 
				fragment.sectionPadding, 
				fragment.sectionPadding / 2);
	}
	@Override
	public Game getGame() {
		return this.game;
	}
	@Override
	public String getCategoryName() {
		return this.categoryName;
	}
}
