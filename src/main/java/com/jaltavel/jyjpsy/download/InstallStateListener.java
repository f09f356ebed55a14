/*
 * Turns install callbacks into button states on its controller. Start shows INSTALLING and success
 * shows OPEN. On failure it saves INSTALL on the task without relabelling and calls
 * installApkIfAllowed on the downloaded file.
 */
package com.jaltavel.jyjpsy.download;

import com.jaltavel.jyjpsy.install.InstallCallback;
import com.jaltavel.jyjpsy.install.Installer;

class InstallStateListener implements InstallCallback {
	final DownloadViewController owner;

	InstallStateListener(DownloadViewController downloadViewController) {
		this.owner = downloadViewController;
	}

	@Override
	public void onSuccess() {
		owner.applyState(ButtonState.OPEN);
	}

	@Override
	public void onFailure() {
		owner.task.setApkState(ButtonState.INSTALL);
		owner.task.update();
		Installer.installApkIfAllowed(owner.context,
		        owner.task.getLocalPath(), null, false);
	}

	@Override
	public void onStart() {
		owner.applyState(ButtonState.INSTALLING);
	}
}
