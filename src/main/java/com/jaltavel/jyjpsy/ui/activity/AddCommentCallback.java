/*
 * Bridges comment-posting events to the add-comment screen: the shared lockLayout shows a loading
 * state when posting starts and is hidden when posting ends.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.jaltavel.jyjpsy.ui.comment.CommentListener;

class AddCommentCallback implements CommentListener {

	final AddCommentActivity activity;
	
	AddCommentCallback(AddCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCommentStart() {
		activity.lockLayout.showLoading();
	}

	@Override
	public void onCommentDone(int resultCode) {
		// The overlay is hidden whatever resultCode is, so it clears on failure as well as on
		// success.
		activity.lockLayout.hide();
	}

}
