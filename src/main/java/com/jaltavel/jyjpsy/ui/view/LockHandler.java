package com.jaltavel.jyjpsy.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * what 2 is a delayed hide of the LockableLayout.
 */
class LockHandler extends Handler {

	final LockableLayout owner;

	LockHandler(LockableLayout owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			owner.hide();
		}
	}
}
