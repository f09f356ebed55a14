package com.jaltavel.jyjpsy.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Advances an ImageFlipper to its next page on the UI thread.
 */
class FlipHandler extends Handler {

	final ImageFlipper owner;

	FlipHandler(ImageFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.viewPager.setCurrentItem(owner.currentIndex + 1);
	}
}
