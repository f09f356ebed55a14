/*
 * Holds the comment preview for the game detail screen. Nothing is paged from the network here;
 * the activity passes a detail JSON response to parseList, which replaces items. Refresh is
 * disabled and isReady always returns true. notifyListeners also refreshes the activity's comment
 * list fragment, so both views update together.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.PullListSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GameDetailDataSource extends BaseFragmentSource implements PullListSource {

	final GameDetailActivity activity;
	/**
	 * Starts as an empty list, so getItems returns a list even before parseList is first called.
	 */
	List items = new ArrayList();
	
	GameDetailDataSource(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	void parseList(JSONObject json) {
		// The activity's detailRequested flag is passed as the parser's second argument; the
		// comment list screen passes true there.
		items = CommentParser.parseCommentList(json, activity.detailRequested);
	}
	
	@Override
	public int loadPage(int offset, List into) {
		// Nothing is fetched here; items are set directly.
		return 0;
	}

	@Override
	public PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.DISABLED;
	}
	
	@Override
	public int getItemCount() {
		// Returns 0 when no game is loaded yet or the count is negative.
		int count = activity.game == null ? 0 : activity.game.getCommentsCount();
		return count < 0 ? 0 : count;
	}
	
	@Override
	public List getItems() {
		return items;
	}
	
	@Override
	public void notifyListeners() {
		super.notifyListeners();
		activity.commentListFragment.refreshList();
	}
	
	@Override
	public boolean isReady() {
		return true;
	}

}
