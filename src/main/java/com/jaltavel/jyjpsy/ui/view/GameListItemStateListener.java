package com.jaltavel.jyjpsy.ui.view;

import android.view.View;

import com.jaltavel.jyjpsy.download.StateCallback;

/**
 * Swaps a GameListItem's count, size and ranking for its progress views during a download. Reset
 * reverses this.
 */
class GameListItemStateListener implements StateCallback {

	final GameListItem item;

	GameListItemStateListener(GameListItem item) {
		this.item = item;
	}

	@Override
	public void startDownload() {
		item.countSizeLayout.setVisibility(View.GONE);
		item.ranking.setVisibility(View.GONE);
		item.progressRateLayout.setVisibility(View.VISIBLE);
		item.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void resetDownload() {
		item.countSizeLayout.setVisibility(View.VISIBLE);
		item.ranking.setVisibility(View.VISIBLE);
		item.progressRateLayout.setVisibility(View.GONE);
		item.progressBar.setVisibility(View.GONE);
	}
}
