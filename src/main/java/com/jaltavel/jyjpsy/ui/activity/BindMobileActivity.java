/*
 * Lets the signed-in user bind a new mobile number. A MobileRegisterFragment collects the number
 * and a verification code, prefilled with the current user's number and with its password field
 * hidden. The submit button runs submit(), which validates the input, stores the entered phone and
 * code in fields and then starts BindMobileTask with this activity.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.register.MobileRegisterFragment;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.util.PictureIntents;

public class BindMobileActivity extends BaseFragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;
	User user;
	String phone;
	String code;

	@ViewInject(R.id.btnSubmit)
	private Button submitButton;

	private FragmentManager fragmentManager;
	private MobileRegisterFragment bindFragment;

	public static void start(Context context) {
		Intent intent = new Intent(context, BindMobileActivity.class);
		context.startActivity(intent);
	}

	private void initViews() {
		user = User.getCurrentUser();

		submitButton.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		bindFragment = new MobileRegisterFragment();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.llFragment, bindFragment);
		ft.commit();

		user = User.getCurrentUser();
		bindFragment.setMobileNum(user.getPhoneNumber());
		bindFragment.setPasswordVisible(false);
	}

	private void submit() {
		phone = bindFragment.getMobileNum();
		code = bindFragment.getVerificationCode();

		String errorMsg = null;
		// Checks run in order and stop at the first failure: the number format through
		// PictureIntents.checkMobile, then sameness with the already bound number, then the code.
		// Each check returns a message on failure and null when the input is valid.
		if ((errorMsg = PictureIntents.checkMobile(phone)) != null) {
			AppUtils.toast(errorMsg);
		} else if (phone.equals(user.getPhoneNumber())) {
			AppUtils.toastResource(R.string.warning_same_binded_phonenum);
		} else if ((errorMsg = PictureIntents.checkVerificationCode(code)) != null) {
			AppUtils.toast(errorMsg);
		} else {
			EditText codeInput = bindFragment.getVerificationInput();
			// The keyboard is hidden only when the fragment exposes its code input.
			if (codeInput != null) {
				AppUtils.hideKeyboard(this, codeInput);
			}
			new BindMobileTask(this).execute(new Void[0]);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, in initViews.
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

		setContentView(R.layout.activity_bind_mobile);
		ViewUtils.inject(this);

		initViews();
	}
}
