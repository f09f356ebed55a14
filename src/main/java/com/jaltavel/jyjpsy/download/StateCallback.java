package com.jaltavel.jyjpsy.download;

/**
 * applyState calls startDownload for PAUSE and RESUME, and resetDownload for FREE, INSTALL, OPEN
 * and UPDATE.
 */
public abstract interface StateCallback {
	public abstract void startDownload();

	public abstract void resetDownload();
}
