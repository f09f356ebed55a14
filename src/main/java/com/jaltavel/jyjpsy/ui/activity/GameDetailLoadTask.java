/*
 * Loads a game's detail JSON off the UI thread and parses it into the activity. Back on the UI
 * thread it hides the lock overlay, ends the pull-to-refresh, and then redraws the screen or
 * reports the failure.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

public class GameDetailLoadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Context
	 */
	final GameDetailActivity activity;
	/**
	 * Constructor
	 * @param act game detail activity
	 */	
	public GameDetailLoadTask(GameDetailActivity act) {
		activity = act;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		String json = activity.loadDetailJson();
		return activity.parseResponse(json);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// Unlock screen
		activity.lockLayout.hide();
		activity.scrollView.onRefreshComplete();
		if (result) {
			if (activity.detailShown) {
				activity.populateUi();
			} else {
				activity.bindGame();
			}
		} else {
			// Failure closes the screen only when there is no game yet or it has no detail.
			// Otherwise the detail already shown stays and only a refresh-failed toast appears.
			if (activity.game == null || !activity.game.isHasDetail()) {
				AppUtils.toastResource(R.string.error_appear);
				// Give up!
				activity.finish();
			} else {
				AppUtils.toastResource(R.string.error_refresh_failed);
			}
		}
	}
}
