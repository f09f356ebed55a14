/*
 * Checks for a newer app version for the settings screen. The background step fetches the newest
 * version, and the UI step shows the version label again, hides the progress indicator and clears
 * the checking flag. It then compares the fetched version with the installed version code.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.JpwbVersion;
import com.jaltavel.jyjpsy.api.VersionApi;
import com.jaltavel.jyjpsy.ui.view.UpdateDialog;

class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
	final SettingsActivity activity;
	UpdateCheckTask(SettingsActivity act) {
		this.activity = act;
	}
	@Override
	protected Void doInBackground(Void... params) {
		VersionApi.fetchNewestVersion();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		activity.versionText.setVisibility(View.VISIBLE);
		activity.checkProgress.setVisibility(View.GONE);
		activity.isChecking = false;

		// The result is read from the JpwbVersion singleton rather than passed from
		// doInBackground. A null instance counts the same as no newer version.
		JpwbVersion version = JpwbVersion.getInstance();
		int currentVersion = AppConfig.getVersionCode();
		if (version == null || version.getVersionCode() <= currentVersion) {
			AppUtils.toastResource(R.string.already_newest_version);
		} else {
			// The dialog can be dismissed only if the installed code is at least the minimum. For
			// example, installed 5 with a minimum of 6 gives a dialog that cannot be cancelled.
			boolean canCancel = (currentVersion >= version.getMinimumVersionCode());
			activity.updateDialog = new UpdateDialog(activity, activity.lockLayout, version, canCancel);
			activity.lockLayout.show(activity.updateDialog);
		}
	}
}
