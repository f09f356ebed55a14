/*
 * Runs a root install of one APK off the main thread and relays the outcome to an optional
 * callback. onPreExecute fires onStart on the main thread, doInBackground calls
 * Installer.installWithRoot through install, and onPostExecute hands the Boolean to notifyResult,
 * which picks onSuccess or onFailure.
 */
package com.jaltavel.jyjpsy.install;

import android.content.Context;
import android.os.AsyncTask;

public class InstallTask extends AsyncTask<Void, Void, Boolean> {
	private String apkPath;
	private InstallCallback listener;
	private Context context;
	
	InstallTask(Context context, String apkPath, InstallCallback listener) {
		this.listener = listener;
		this.apkPath = apkPath;
		this.context = context;
	}
	
	
	protected Boolean install(Void... params) {
		return Installer.installWithRoot(context, apkPath, listener);
	}
	
	/**
	 * A null listener means the result is simply dropped.
	 */
	protected void notifyResult(Boolean result) {
		if (result) {
			if (listener != null)
				listener.onSuccess();
		} else {
			if (listener != null)
				listener.onFailure();
		}
	}

	@Override
	protected void onPreExecute() {
		if (listener != null)
			listener.onStart();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return install(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
}
