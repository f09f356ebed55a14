/*
 * Submits a validated mobile registration off the UI thread, showing the owner's loading overlay
 * while it runs and handing a successful response to the owner.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;

import java.util.Map;

class RegisterMobileTask extends AsyncTask<Void, Void, Map> {

	final RegisterFragment owner;
	private User user;

	RegisterMobileTask(RegisterFragment owner, User user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	protected Map doInBackground(Void... params) {
		return UserApi.registerByMobile(user);
	}

	@Override
	protected void onPostExecute(Map map) {
		// The map must hold result_code as a numeric string. Code 1 means result_msg carries the
		// JSON body; any other code means result_msg is the message to show.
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
		owner.lockLayout.hide();
	}

	protected void onPreExecute() {
		owner.lockLayout.showLoading();
	}

}
