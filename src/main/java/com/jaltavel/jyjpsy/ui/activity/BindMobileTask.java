/*
 * Binds a phone number to the signed-in user by sending the activity's phone and verification code
 * to the server through ResultTask. On a result code of 1 it shows a success toast and stores the
 * number on the local user record.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.task.ResultTask;

class BindMobileTask extends ResultTask {

	final BindMobileActivity activity;
	
	BindMobileTask(BindMobileActivity activity) {
		this.activity = activity;
		// Phone and code are user input placed in the query string, so they are URL-encoded; mac
		// and token are inserted as returned.
		String url = String.format("http://www.gameportal.example/api/v1.1/modify_phonenum.php?mac=%s&token=%s&phonenum=%s&code=%s",
				AppConfig.getMacAddress(),
				AppConfig.getToken(true),
				AppUtils.urlEncode(activity.phone),
				AppUtils.urlEncode(activity.code));
		super.configure(url, activity.lockLayout, R.string.bind_phonenum_fail);
	}
	
	@Override
	protected void handleResult(Void result) {
		super.handleResult(result);
		if (resultCode == 1) {
			AppUtils.toastResource(R.string.bind_phonenum_success);
			activity.user.setPhoneNumber(activity.phone);
			activity.user.save();
		}
	}

}
