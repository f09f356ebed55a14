/*
 * Ends the welcome screen on any message: it starts HomeActivity and finishes the welcome
 * activity, whatever the message holds.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Welcome screen handler
 */
class WelcomeHandler extends Handler {
	final WelcomeActivity activity;
	/**
	 * Constructor
	 */
	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Intent mainIntent = new Intent(activity, HomeActivity.class);
		activity.startActivity(mainIntent);
		activity.finish();
	}
}
