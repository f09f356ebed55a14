/*
 * Works out the download speed from the two time and byte samples kept on the controller, then
 * redraws progress. It also maps request results to controller actions: failure resets the
 * download and success prepares the install.
 */
package com.jaltavel.jyjpsy.download;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SpeedTracker extends RequestCallBack {
	final DownloadViewController owner;

	SpeedTracker(DownloadViewController downloadViewController) {
		this.owner = downloadViewController;
	}

	private void updateSpeed() {
		if (owner.task != null) {
			double incBytes = owner.bytes - owner.lastBytes;
			double incTime = owner.timeMs - owner.lastTimeMs;
			double speed = 0;
			if (incBytes != 0 && incTime != 0) {
				speed = incBytes / incTime;
			}
			// A drop in bytes gives a negative speed, which is clamped to 0.
			if (!(speed > 0)) {
				speed = 0;
			}
			// Bytes per millisecond times 1000 gives bytes per second. For example, 512,000 bytes
			// in 500 ms gives 1,024,000 bytes per second.
			speed = speed * 1000;
			owner.updateProgress((int) speed);
		}
	}

	@Override
	public void onLoading(long totalSize, long currentSize, boolean isUploading) {
		owner.lastTimeMs = owner.timeMs;
		owner.lastBytes = owner.bytes;
		owner.timeMs = System.currentTimeMillis();
		owner.bytes = currentSize;
		updateSpeed();
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		owner.resetDownload();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		owner.prepareInstall();
	}

	@Override
	public void onStart() {
		// Both samples are set to the same point, so the first speed shown is 0.
		owner.lastTimeMs = System.currentTimeMillis();
		owner.lastBytes = owner.task.getProgress();
		owner.timeMs = System.currentTimeMillis();
		owner.bytes = owner.task.getProgress();
		updateSpeed();
	}
}
