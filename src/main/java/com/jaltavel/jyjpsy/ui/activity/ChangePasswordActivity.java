/*
 * Collects the old password and the new one typed twice, then validates them with
 * PictureIntents.checkNewPassword. When that returns no message, it runs ChangePasswordTask with
 * this activity. The entered old and new passwords are kept in package-visible fields by submit.
 * After setup, the keyboard opens on the old-password field.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.util.PictureIntents;

public class ChangePasswordActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.btnSubmit)
	private Button submitButton;

	@ViewInject(R.id.etOldPassword)
	private EditText oldPasswordInput;

	@ViewInject(R.id.etNewPassword)
	private EditText newPasswordInput;

	@ViewInject(R.id.etConfirmNewPassword)
	private EditText confirmPasswordInput;

	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;

	String oldPassword;
	String newPassword;
	private String confirmPassword;

	final void reset() {

	}

	private void submit() {
		// The keyboard is hidden before validation, so it closes even when an error toast follows.
		AppUtils.hideKeyboard(this, confirmPasswordInput);
		newPassword = newPasswordInput.getText().toString();
		oldPassword = oldPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();

		// A non-null return is the message to show; null means all three inputs passed.
		String errorMsg = PictureIntents.checkNewPassword(oldPassword,
				newPassword, confirmPassword);
		if (errorMsg != null) {
			AppUtils.toast(errorMsg);
		} else {
			new ChangePasswordTask(this).execute();
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}

		setContentView(R.layout.activity_change_password);
		ViewUtils.inject(this);

		submitButton.setOnClickListener(this);
		
		// Reached only when setup wasn't cut short, since a true return from
		// finishIfNotInitialized leaves the views uninjected.
		AppUtils.showKeyboardDelayed(oldPasswordInput);
	}
}
