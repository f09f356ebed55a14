/*
 * Asks an SMS endpoint to send a verification code to the owner's mobile number, greying out the
 * send button while the request runs. A null result means success and starts a one-second
 * CountdownTask that later restores the button. Any error message re-enables the button and is
 * shown to the user.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

import org.json.JSONObject;

class SendCodeTask extends AsyncTask<Void, Void, String> {

	final MobileRegisterFragment owner;

	SendCodeTask(MobileRegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The device MAC address and phone number are URL-encoded, so "+8613800000000" becomes
		// "%2B8613800000000".
		String response = AppUtils.getHttp(String.format(
				"http://www.sms-api.example/api/v1.1/SendTemplateSMS.php?mac=%s&telephone=%s",
				encodeParam(AppConfig.getMacAddress()),
				encodeParam(owner.mobileNum)));
		String result = null;
		try {
			JSONObject json = new JSONObject(response);
			// A missing result_code counts as 0, so it is treated as a failure.
			int resultCode = json.optInt("result_code", 0);
			if (resultCode != 1) {
				result = json.optString(
						"result_msg",
						AppUtils.getString(
								R.string.send_message_fail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = AppUtils.getString(
					R.string.send_message_fail);
		}
		return result;
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this line is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			Timer timer = new Timer();
			timer.schedule(new CountdownTask(owner), 0, 1000);
		} else {
			owner.sendCodeButton.setEnabled(true);
			owner.sendCodeButton.setBackgroundColor(AppUtils.getColor(
							R.color.orange));
			AppUtils.toast(result);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		owner.sendCodeButton.setEnabled(false);
		owner.sendCodeButton.setBackgroundColor(AppUtils.getColor(
						R.color.gray));
	}

}
