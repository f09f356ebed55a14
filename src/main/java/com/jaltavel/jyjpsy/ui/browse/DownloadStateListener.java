/*
 * Switches RecommendFragment's info line and progress bar as a download changes state. When a
 * download starts, the category text is hidden and the progress bar shown; on reset, the two swap
 * back.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;

import com.jaltavel.jyjpsy.download.StateCallback;

class DownloadStateListener implements StateCallback {
	final RecommendFragment fragment;

	DownloadStateListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void startDownload() {
		fragment.categoryView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void resetDownload() {
		fragment.categoryView.setVisibility(View.VISIBLE);
		fragment.progressBar.setVisibility(View.GONE);

	}
}
