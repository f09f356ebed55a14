/*
 * Logs a user in without blocking the UI. onPreExecute shows the loading overlay, and
 * doInBackground sends a User built from the activity's userId and password to UserApi.login.
 * onPostExecute reads the result code and message from the returned map and then hides the
 * overlay.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;

import java.util.Map;

class LoginTask extends AsyncTask<Void, Void, Map> {
	final LoginActivity activity;

	LoginTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	protected void onPreExecute() {
		activity.lockLayout.showLoading();
	}
	@Override
	protected Map doInBackground(Void... params) {
		User user = new User();
		user.setUserId(activity.userId);
		user.setPassword(activity.password);
		return UserApi.login(user);
	}
	@Override
	protected void onPostExecute(Map result) {
		// result_code arrives as a string and is parsed. Code 1 passes the message to
		// parseLoginResponse, and any other code shows the message itself as a toast.
		int code = Integer.parseInt((String)result.get("result_code"));
		String message = (String)result.get("result_msg");
		if (code == 1) {
			// success
			boolean parsed = activity.parseLoginResponse(message);
			if (parsed) {
				AppUtils.toastResource(R.string.login_success);
				// The login is saved only when the message parsed.
				activity.saveLogin();
			} else {
				AppUtils.toastResource(R.string.login_failed);
			}
		} else {
			// error
			AppUtils.toast(message);
		}
		activity.lockLayout.hide();
	}
}
