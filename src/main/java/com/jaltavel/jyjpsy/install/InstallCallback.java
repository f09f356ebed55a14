/*
 * Callback contract through which an install reports that it started, succeeded or failed.
 */
package com.jaltavel.jyjpsy.install;

public interface InstallCallback {
    void onStart();
	void onSuccess();
	void onFailure();
}
