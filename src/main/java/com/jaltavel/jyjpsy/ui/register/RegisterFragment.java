/*
 * Registration screen with two tabs: normal (user id and password) and mobile, where the mobile
 * form is a child MobileRegisterFragment. The register button validates the selected tab's input
 * and starts RegisterNormalTask or RegisterMobileTask, which show the lock overlay while running.
 * On a code-1 response the task passes the JSON to parseRegisterResult, which fills token,
 * expireTime and user. It then calls onRegisterSuccess to save them and finish the activity, so
 * the two calls must run in that order.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;
import com.jaltavel.jyjpsy.ui.activity.RegisterActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.util.PictureIntents;

import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.llNormalRegister) private LinearLayout normalRegisterLayout;

	@ViewInject(R.id.llMobileRegister) private LinearLayout mobileRegisterLayout;

	@ViewInject(R.id.tvNormalRegister) private TextView normalRegisterTab;

	@ViewInject(R.id.tvMobileRegister) private TextView mobileRegisterTab;

	@ViewInject(R.id.btnRegister) private Button registerButton;

	@ViewInject(R.id.etUserId) private EditText userIdInput;

	@ViewInject(R.id.etPassword) private EditText passwordInput;

	@ViewInject(R.id.etConfirmPassword)
	private EditText confirmPasswordInput;

	/**
	 * Package-visible so the register tasks can show and hide the loading overlay.
	 */
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;

	/**
	 * userId and password are read by RegisterNormalTask in the background, so registerNormal sets
	 * them before starting it.
	 */
	String userId;
	String password;
	private String confirmPassword;

	private MobileRegisterFragment mobileFragment;
	private FragmentManager fragmentManager;

	/**
	 * Filled by parseRegisterResult and consumed by onRegisterSuccess.
	 */
	private User user = null;
	private String token = null;
	private long expireTime = 0;

	private RegisterActivity activity;
	/**
	 * The normal tab starts selected; switchTab and onRegisterClicked branch on this id.
	 */
	private int selectedTabId = R.id.tvNormalRegister;

	public RegisterFragment(RegisterActivity activity) {
		this.activity = activity;
	}

	private void initViews() {
		mobileRegisterTab.setOnClickListener(this);
		normalRegisterTab.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		fragmentManager = getChildFragmentManager();

		// The mobile form is added once at startup, so switching tabs only toggles the containers'
		// visibility and keeps what was typed.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mobileFragment = new MobileRegisterFragment();
		transaction.add(R.id.llMobileRegister,
				mobileFragment);
		transaction.commit();

		AppUtils.showKeyboardDelayed(userIdInput);
	}

	private void onRegisterClicked() {
		// Any id other than the normal tab means the mobile tab.
		if (selectedTabId == R.id.tvNormalRegister) {
			registerNormal();
		} else {
			registerMobile();
		}
	}

	private void registerNormal() {
		userId = userIdInput.getText().toString();
		password = passwordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText()
				.toString();

		// User id is checked first, then password; the first non-empty message is toasted and
		// nothing is sent.
		String error = PictureIntents.validateUserId(userId);
		if (AppUtils.isNotEmpty(error)) {
			AppUtils.toast(error);
			return;
		}

		error = PictureIntents.validatePassword(password,
				confirmPassword);
		if (AppUtils.isNotEmpty(error)) {
			AppUtils.toast(error);
			return;
		}
		AppUtils.hideKeyboard(getActivity(),
				confirmPasswordInput);
		RegisterNormalTask task = new RegisterNormalTask(this);
        task.execute();
	}

	private void registerMobile() {
		// A null User means the child has already toasted a validation error.
		User user = mobileFragment.collectRegisterInfo();
		if (user != null) {
			RegisterMobileTask task = new RegisterMobileTask(this, user);
			task.execute();
		}
	}

	final void onRegisterSuccess() {
		// Token and user are saved before the activity is finished with its result.
		AppConfig.setToken(token, expireTime, true);
		User.setCurrentUser(user, true);
		activity.finishWithResult();
	}

	private void selectTab(TextView tab) {
		tab.setBackgroundResource(R.color.lightblue);
		tab.setTextColor(AppUtils.getColor(R.color.white));
		// 10 density-independent units converted to pixels and truncated: a density of 1.5 gives
		// 15.
		int padding = (int) (AppConfig.getDensity() * 10);
		tab.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Returns true only when the JSON has a non-empty token and a user. token, expireTime and user
	 * are stored even when it returns false, and any parse error gives false.
	 */
	boolean parseRegisterResult(String json) {
		try {
			boolean success = true;
			JSONObject jsonObject = new JSONObject(json);
			token = jsonObject.optString("token",
					null);
			expireTime = jsonObject.optLong(
					"expire_time", 0);
			user = UserApi.mergeUserFromJson(
					jsonObject.optJSONObject("user"),
					true);
			if (AppUtils.isNotEmpty(token) && user != null) {
				success = true;
			} else {
				success = false;
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void switchTab(int tabId) {
		// Tapping the tab that is already selected does nothing.
		if (tabId == selectedTabId) {
			return;
		} else {
			selectedTabId = tabId;
		}

		if (selectedTabId == R.id.tvNormalRegister) {
			selectTab(normalRegisterTab);
			deselectTab(mobileRegisterTab);
			mobileRegisterLayout.setVisibility(View.GONE);
			normalRegisterLayout.setVisibility(View.VISIBLE);
		} else {
			selectTab(mobileRegisterTab);
			deselectTab(normalRegisterTab);
			mobileRegisterLayout.setVisibility(View.VISIBLE);
			normalRegisterLayout.setVisibility(View.GONE);
		}
	}

	private void deselectTab(TextView tab) {
		tab.setBackgroundResource(R.drawable.lightblue_stroke);
		tab.setTextColor(AppUtils.getColor(R.color.black));
		int padding = (int) (AppConfig.getDensity() * 10);
		tab.setPadding(padding, padding, padding, padding);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_register,
				container, false);
		ViewUtils.inject(this, contentView);
		initViews();
		return contentView;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvNormalRegister:
		case R.id.tvMobileRegister:
			switchTab(view.getId());
			break;

		case R.id.btnRegister:
			onRegisterClicked();
			break;
		}
	}

}
