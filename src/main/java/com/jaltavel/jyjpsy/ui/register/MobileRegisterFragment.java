/*
 * Mobile-number registration panel that reads the phone number, verification code and password
 * fields, validates them, and builds a User for the parent to submit. Tapping the send-code button
 * validates the number, stores it in mobileNum and starts a SendCodeTask. That task reads the
 * field and drives the countdown through countdownHandler. setMobileNum and setPasswordVisible
 * take effect only if called before the view is created, because setupViews reads them once.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.util.PictureIntents;

/**
 * 手机注册面板
 */
public class MobileRegisterFragment extends Fragment implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.etMobileNum) private EditText mobileNumInput;

	@ViewInject(R.id.etVerification) private EditText verificationInput;

	@ViewInject(R.id.btnSendVerificationCode)
	Button sendCodeButton;

	@ViewInject(R.id.etPassword) private EditText passwordInput;

	@ViewInject(R.id.etConfirmPassword)
	private EditText confirmPasswordInput;

	@ViewInject(R.id.tvPassword) private TextView passwordLabel;

	@ViewInject(R.id.tvComfirmPassword)
	private TextView confirmPasswordLabel;

	/**
	 * Built in setupViews; the countdown started by SendCodeTask posts through it, so it must
	 * exist before the send button can be tapped.
	 */
	CountdownHandler countdownHandler;

	/**
	 * Package-visible because SendCodeTask reads it when building its request.
	 * sendVerificationCode, getMobileNum and collectRegisterInfo each refresh it from the input.
	 */
	String mobileNum;

	private String verificationCode;

	private String password;

	private String confirmPassword;

	/**
	 * Read only in setupViews; false hides both password rows and their labels.
	 */
	private boolean passwordVisible = true;

	/**
	 * 搜集注册信息
	 */
	public User collectRegisterInfo() {
		User user = null;
		mobileNum = mobileNumInput.getText().toString();
		verificationCode = verificationInput.getText().toString();
		password = passwordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();

		// Checks run in order: mobile, then code, then password. The first non-null message is
		// toasted and null is returned, so later fields are not checked.
		String mobileError = PictureIntents.checkMobile(mobileNum);
		if (mobileError != null) {

			AppUtils.toast(mobileError);
			return null;
		}

		String codeError = PictureIntents.checkVerificationCode(verificationCode);
		if (codeError != null) {
			AppUtils.toast(codeError);
			return null;
		}

		String passwordError = PictureIntents.validatePassword(password,
				confirmPassword);
		if (passwordError != null) {
			AppUtils.toast(passwordError);
			return null;
		}

		// The confirmation is used only for validation and is not stored on the User.
		user = new User();
		user.setPhoneNumber(mobileNum);
		user.setPassword(password);
		user.setVerificationCode(verificationCode);
		return user;
	}

	public String getMobileNum() {
		mobileNum = mobileNumInput.getText().toString();
		return mobileNum;
	}

	public String getVerificationCode() {
		verificationCode = verificationInput.getText()
				.toString();
		return verificationCode;
	}

	public EditText getVerificationInput() {
		return verificationInput;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_register_mobile_register,
				container, false);
		// Injection must run before setupViews, which uses the annotated views.
		ViewUtils.inject(this, contentView);
		setupViews();
		return contentView;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSendVerificationCode:
			sendVerificationCode();
			break;
		}
	}

	private void sendVerificationCode() {
		// Saved to the field first so the background task sends the number that was just
		// validated.
		mobileNum = mobileNumInput.getText().toString();
		String error = PictureIntents.checkMobile(mobileNum);
		if (error != null) {
			AppUtils.toast(error);
			return;
		} else {
			verificationInput.requestFocus();
			SendCodeTask task = new SendCodeTask(this);
			task.execute();
		}
	}

	private void setupViews() {
		countdownHandler = new CountdownHandler(sendCodeButton);
		sendCodeButton.setOnClickListener(this);

		// Shows any number passed in through setMobileNum before the view existed.
		mobileNumInput.setText(mobileNum);
		if (passwordVisible) {
			passwordLabel
					.setVisibility(View.VISIBLE);
			confirmPasswordLabel
					.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			confirmPasswordInput.setVisibility(View.VISIBLE);
		} else {
			passwordLabel.setVisibility(View.GONE);
			confirmPasswordLabel
					.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			confirmPasswordInput.setVisibility(View.GONE);
			// With no password rows, the keyboard opens on the mobile field.
			AppUtils.showKeyboardDelayed(mobileNumInput);
		}
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setPasswordVisible(boolean visible) {
		passwordVisible = visible;
	}

}
