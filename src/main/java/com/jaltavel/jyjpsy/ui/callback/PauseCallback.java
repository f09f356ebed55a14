package com.jaltavel.jyjpsy.ui.callback;

/**
 * Pause callback
 */
public interface PauseCallback {
	/**
	 * Trigger of the pause event
	 */
	public void dispatchPause();
}
