/*
 * Initializes the app config with the welcome activity, then sends an empty message to its
 * splashHandler to move on.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.jaltavel.jyjpsy.AppConfig;

class WelcomeRunnable implements Runnable {
	final WelcomeActivity activity;
	WelcomeRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		AppConfig.init(activity);
		activity.splashHandler.sendEmptyMessage(0);
	}
}
