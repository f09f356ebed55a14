/*
 * Supplies a game's comments to a pull-to-refresh list. loadPage fetches pages of 20 from the
 * server into the caller's list and keeps the game's stored comment count current. getItems and
 * getItemCount read the locally stored comments and count. The activity's gameInfo is the shared
 * state: its count is -1 until a response carries one, and until then getItems returns null.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.PullListSource;

import java.util.List;

import org.json.JSONObject;

class CommentListDataSource extends BaseFragmentSource implements PullListSource {

	final CommentListActivity activity;
	
	CommentListDataSource(CommentListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Fetches a page of comments from the server into the given list.
	 * Returns 1 on success, otherwise a string resource id for the error.
	 */
	@Override
	public int loadPage(int offset, List into) {
		// The limit of 20 matches the 20 top comments that getItems reads back.
		String url = String.format("http://www.gameportal.example/api/v1.1/comments.php?mac=%s&token=%s&serverid=%d&offset=%d&limit=%d",
    			AppConfig.getMacAddress(),
    			AppConfig.getToken(true),
    			activity.gameInfo.getServerId(), offset,
    			20);
    	String response = AppUtils.getHttp(url);
    	
    	JSONObject json;
		// A response that is not valid JSON leaves json null. parseCommentList still receives that
		// null, and the null decides which error is returned below.
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		List list = CommentParser.parseCommentList(json, true);
		// -1 stands for a missing count or unparseable JSON; only a real count is written to
		// gameInfo and saved.
		int count = json == null ? -1 : json.optInt("count", -1);
		if (count != -1) {
			activity.gameInfo.setCommentsCount(count);
			activity.gameInfo.save();
		}
		
		if (list == null) {
			// No JSON at all gives error_get_data_failed. Valid JSON that yields no list gives
			// no_more_data, which marks the end of paging.
			return json == null ? R.string.error_get_data_failed : R.string.no_more_data;
		} else {
			into.addAll(list);
			return 1;
		}
	}
	
	/**
	 * Returns the stored top comments, or null while the comment count is unknown.
	 */
	@Override
	public List getItems() {
		if (activity.gameInfo.getCommentsCount() == -1) {
			return null;
		}
		activity.comments = CommentParser.listTopComments(activity.gameInfo.getServerId(), 20);
		return activity.comments;
	}

	@Override
	public PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.BOTH;
	}
	
	@Override
	public int getItemCount() {
		int count = activity.gameInfo.getCommentsCount();
		// A negative count, including the -1 unknown marker, is reported as zero items.
		return count < 0 ? 0 : count;
	}

	@Override
	public String getCacheKey() {
		// The class name serves as one fixed cache key shared by every instance.
		return CommentListDataSource.class.getName();
	}
	
	@Override
	public void applyPadding(ViewGroup container) {
	}

}
