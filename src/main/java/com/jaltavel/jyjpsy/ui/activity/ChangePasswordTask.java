/*
 * Runs a password change off the main thread. onPreExecute shows the loading overlay,
 * doInBackground calls UserApi.changePassword with the activity's old and new passwords, and
 * onPostExecute hands the returned map to handleResponse.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.api.UserApi;

import java.util.Map;

class ChangePasswordTask extends AsyncTask<Void, Void, Map> {

	final ChangePasswordActivity activity;
	
	ChangePasswordTask(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	protected Map<String, String> submitPassword(Void... params) {
		return UserApi.changePassword(activity.oldPassword, activity.newPassword);
	}
	
	protected void handleResponse(Map result) {
		super.onPostExecute(result);
		// result_code arrives as a string and is parsed. A value of 1 shows a fixed success toast
		// and resets the activity's form; any other value shows the server's result_msg.
		int resultCode = Integer.parseInt((String) result.get("result_code"));
		String resultMsg = (String) result.get("result_msg");
		if (resultCode == 1) {
			AppUtils.toastResource(R.string.change_password_success);
			activity.reset();
		} else {
			AppUtils.toast(resultMsg);
		}
		// Runs after both branches, so the overlay is cleared on success and on failure.
		activity.lockLayout.hide();
	}
	
	@Override
	protected void onPreExecute() {
		activity.lockLayout.showLoading();
	}

	@Override
	protected Map doInBackground(Void... params) {
		return submitPassword(params);
	}

	@Override
	protected void onPostExecute(Map result) {
		handleResponse(result);
	}

}
