/*
 * Submits a user-id registration off the UI thread, building the User from the owner's userId and
 * password fields and handling the reply the same way as the mobile task.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;

import java.util.Map;

class RegisterNormalTask extends AsyncTask<Void, Void, Map> {

	final RegisterFragment owner;

	RegisterNormalTask(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Map doInBackground(Void... params) {
		// Only the id and password are sent; the owner set both fields before starting this task.
		User user = new User();
		user.setUserId(owner.userId);
		user.setPassword(owner.password);
		return UserApi.register(user);
	}

	@Override
	protected void onPostExecute(Map map) {
		int resultCode = Integer.parseInt((String) map
				.get("result_code"));
		String resultMsg = (String) map.get("result_msg");
		if (resultCode == 1) {
			boolean parsed = owner.parseRegisterResult(resultMsg);
			if (parsed) {
				AppUtils.toastResource(R.string.register_success);
				owner.onRegisterSuccess();
			} else {
				AppUtils.toastResource(R.string.register_fail);
			}
		} else {
			AppUtils.toast(resultMsg);
		}
		// The overlay shown in onPreExecute is hidden whatever the result code.
		owner.lockLayout.hide();
	}

	protected void onPreExecute() {
		owner.lockLayout.showLoading();
	}

}
