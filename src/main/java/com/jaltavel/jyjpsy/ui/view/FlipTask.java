package com.jaltavel.jyjpsy.ui.view;

/**
 * Runs on the flipper's timer thread and asks its handler for the next page.
 */
class FlipTask implements Runnable {

	final ImageFlipper owner;

	FlipTask(ImageFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
