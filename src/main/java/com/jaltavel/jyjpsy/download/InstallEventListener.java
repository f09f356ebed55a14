/*
 * Turns the installer's callbacks for one task into action bundles dispatched on that task. Action
 * numbers 6, 7 and 8 mean install started, succeeded and failed, which continues the numbering
 * DownloadListener uses for download events 1 to 5.
 */
package com.jaltavel.jyjpsy.download;

import android.os.Bundle;

import com.jaltavel.jyjpsy.install.InstallCallback;

class InstallEventListener implements InstallCallback {

	final DownloadManager manager;
	private DownloadTask task;
	
	InstallEventListener(DownloadManager dm, DownloadTask downloadTask) {
		manager = dm;
		task = downloadTask;
	}

	@Override
	public void onSuccess() {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 7);
		task.dispatchBundle(bundle);
	}

	@Override
	public void onFailure() {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 8);
		task.dispatchBundle(bundle);
	}

	@Override
	public void onStart() {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 6);
		task.dispatchBundle(bundle);
	}
}
