/*
 * Shows the game detail screen's download progress bar and its layout when a download starts. When
 * the download resets, both are set to GONE, so neither takes layout space while idle.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.view.View;

import com.jaltavel.jyjpsy.download.StateCallback;

class GameDetailVisibilityListener implements StateCallback {

	final GameDetailActivity activity;
	
	GameDetailVisibilityListener(GameDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void startDownload() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void resetDownload() {
		activity.progressBar.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.GONE);
	}

}
