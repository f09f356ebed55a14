/*
 * Runnable that reports one download of a Game to the server, sending its server id and the device
 * MAC address. It marks the Game as counted and persists that mark only when the reply is exactly
 * "1". Any other reply, including a failed request, leaves the flag false.
 */
package com.jaltavel.jyjpsy.api;

import android.annotation.SuppressLint;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.model.Game;

final class DownloadCountTask implements Runnable {
	final Game appInfo;

	DownloadCountTask(Game appInfo) {
		this.appInfo = appInfo;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void run() {
		String response = AppUtils
				.getHttp(String
						.format("http://www.appdownloads.example/api/v1.1/download_change_count.php?serverid=%d&mac=%s",
								appInfo.getServerId(),
								AppConfig.getMacAddress()));
		if ("1".equals(response)) {
			// increase downloads count success
			appInfo.setHasDownloaded(true);
			appInfo.update();
		}
	}
}
