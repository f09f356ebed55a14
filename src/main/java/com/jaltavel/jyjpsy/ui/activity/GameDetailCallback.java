/*
 * Reacts to comment posting on the game detail screen. It shows the loading overlay when posting
 * starts. After a successful post (result code 1) it reloads the newest 8 comments into the
 * comment section and notifies its listeners.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.ui.comment.CommentListener;

class GameDetailCallback implements CommentListener {
	
	final GameDetailActivity activity;
	
	GameDetailCallback(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentStart() {
		activity.lockLayout.showLoading();
	}

	@Override
	public void onCommentDone(int resultCode) {
		// The overlay is hidden before the result check, so a failed post also clears it.
		activity.lockLayout.hide();
		if (resultCode == 1) {
			// Update recent comments.
			activity.commentSection.items = CommentParser.listTopComments(activity.serverId, 8);
			activity.commentSection.notifyListeners();
		}
	}
	
}
