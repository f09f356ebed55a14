/*
 * Signs a user in with a user id and password. attemptLogin checks that both fields are filled and
 * starts a background login task. parseLoginResponse pulls a token, its expiry time and the user
 * from the reply, and saveLogin stores them and closes the screen. The remember checkbox decides
 * how both the token and the user are stored.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.etUserId)
	private EditText userIdInput;
	@ViewInject(R.id.etPassword)
	private EditText passwordInput;
	@ViewInject(R.id.cbRemeberPwd)
	private CheckBox rememberCheckBox;
	@ViewInject(R.id.tvRemeberPwd)
	private TextView rememberText;
	@ViewInject(R.id.tvForgetPwd)
	private TextView forgetPwdText;
	@ViewInject(R.id.tvLogin)
	private TextView loginText;
	@ViewInject(R.id.tvRegister)
	private TextView registerText;
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;
	/**
	 * Captured from the inputs at each login attempt, not kept in sync while typing.
	 */
	String userId, password;
	private User user = null;
	private String token = null;
	/**
	 * Stays 0 if the reply has no expiry field.
	 */
	private long expireTime = 0;

	private void setupViews() {
		forgetPwdText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		rememberText.setOnClickListener(this);
		// Brings up the keyboard with a delay on the user id field.
		AppUtils.showKeyboardDelayed(userIdInput);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		setupViews();
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	boolean parseLoginResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing token gives null rather than an empty string, so the check below fails for
			// it.
			token = json.optString("token", null);
			expireTime = json.optLong("expire_time", 0);
			user = UserApi.mergeUserFromJson(json.optJSONObject("user"), true);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Success needs both a non-empty token and a parsed user; a JSON error returns false and
		// leaves the fields as parsing left them.
		return AppUtils.isNotEmpty(token) && user != null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvForgetPwd:
			onForgetPassword();
			break;
		case R.id.tvLogin:
			attemptLogin();
			break;
		case R.id.tvRemeberPwd:
			// The label beside the checkbox toggles it too.
			rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
			break;
		case R.id.tvRegister:
			openRegister();
			break;
		}
	}

	private void onForgetPassword() {
	}

	private void openRegister() {
		RegisterActivity.start(this);
		// The login screen closes when registration opens, so going back from registration does
		// not return here.
		finish();
	}

	/**
	 * Checks that user id and password are filled in and starts the login
	 * task; otherwise shows a warning.
	 */
	private void attemptLogin() {
		// Store values at the time of the login attempt.
		password = passwordInput.getText().toString();
		userId = userIdInput.getText().toString();
		if (AppUtils.isEmpty(password) || AppUtils.isEmpty(userId)) {
			// An empty password or user id only shows a toast; no request is made.
			AppUtils.toastResource(R.string.wraning_userid_pwd_not_null);
			return;
		}
		AppUtils.hideKeyboard(this, passwordInput);
		new LoginTask(this).execute();
	}

	final void saveLogin() {
		// The checkbox value is passed both for the token and for the user, so they are remembered
		// or forgotten together.
		AppConfig.setToken(token, expireTime, rememberCheckBox.isChecked());
		User.setCurrentUser(user, rememberCheckBox.isChecked());
		finish();
	}
}
