/*
 * Sends the edited profile to the server off the UI thread and applies the outcome on it.
 * doInBackground calls saveProfile, which returns null on success or an error message.
 * onPostExecute hands that to onSaveResult, which hides the loading overlay and then either
 * commits the pending values to the user or shows the message.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.os.AsyncTask;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

import org.json.JSONObject;

class SaveProfileTask extends AsyncTask {
	final ProfileFragment fragment;

	protected String saveProfile(Void... unused) {
		String url = String
				.format("http://www.appserver.example/api/v1.1/modify_profile.php?mac=%s&token=%s&nickname=%s&birthday=%s&sex=%d",
								AppConfig.getMacAddress(),
								AppConfig.getToken(true),
								AppUtils.urlEncode(fragment.nickname),
								AppUtils.urlEncode(fragment.birthday),
								fragment.sex);
		String result;
		// The icon file is uploaded only when a new one was picked
		if (fragment.tempIconFile != null && fragment.tempIconFile.exists()) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("icon", fragment.tempIconFile);
			result = AppUtils.postRequest(url, params);
		} else {
			result = AppUtils.getHttp(url);
		}
		String errorText = null;
		try {
			JSONObject json = new JSONObject(result);
			// A missing result_code counts as 0, so only an explicit 1 is success. Any failure to
			// parse, such as a reply that is not JSON, yields the generic failure text.
			int resultCode = json.optInt("result_code", 0);
			if (resultCode == 1) {
				if (fragment.tempIconFile != null
						&& fragment.tempIconFile.exists()) {
					// On success with an upload, result_msg holds the new icon URL
					String resultText = json.optString("result_msg", "");
					if (AppUtils.isNotEmpty(resultText)) {
						fragment.iconUrl = resultText;
					}
				}
			} else {
				errorText = json.optString("result_msg",
						AppUtils
								.getString(R.string.modify_profile_fail));
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorText = AppUtils
					.getString(R.string.modify_profile_fail);
		}
		return errorText;
	}

	protected void onSaveResult(String result) {
		super.onPostExecute(result);
		fragment.lockableLayout.hide();
		if (result == null) {
			AppUtils.toastResource(R.string.modify_profile_succes);
			fragment.currentUser.setSex(fragment.sex);
			fragment.currentUser.setBirthday(fragment.birthday);
			fragment.currentUser.setNickname(fragment.nickname);
			fragment.currentUser.setIconUrl(fragment.iconUrl);
			fragment.currentUser.save();
			// Dropping the file reference stops the next submit from uploading the same icon
			// again.
			fragment.tempIconFile = null;
			fragment.nicknameText.setText(fragment.nickname);
			fragment.nicknameText.setVisibility(View.VISIBLE);
			fragment.nicknameEdit.setVisibility(View.GONE);
		} else {
			AppUtils.toast(result);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.saveProfile((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSaveResult((String) result);
	}

	SaveProfileTask(ProfileFragment fragment) {
		this.fragment = fragment;
	}
}
