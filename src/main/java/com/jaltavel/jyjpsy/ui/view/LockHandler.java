package com.jaltavel.jyjpsy.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the delayed hide of a LockableLayout (message 2, the only one it gets).
 */
class LockHandler extends Handler {

	final LockableLayout owner;

	LockHandler(LockableLayout owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.hide();
	}
}
