/*
 * Two hooks that applyState() calls when the button state changes.
 */
package com.jaltavel.jyjpsy.download;

public interface StateCallback {
	void startDownload();

	void resetDownload();
}
