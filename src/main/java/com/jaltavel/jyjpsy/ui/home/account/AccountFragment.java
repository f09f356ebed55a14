/*
 * Shows the account screen, switching between a logged-in panel (greeting, avatar, profile
 * actions) and a logged-out panel (login and register links). The state is read from
 * User.getCurrentUser in refreshUserState, which runs on every resume and after logout, so the
 * panels follow whatever user is current at those points. Clicks on the rows open the matching
 * activities, and only registration is started for a result.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.api.UserApi;
import com.jaltavel.jyjpsy.ui.activity.BindMobileActivity;
import com.jaltavel.jyjpsy.ui.activity.ChangePasswordActivity;
import com.jaltavel.jyjpsy.ui.activity.LoginActivity;
import com.jaltavel.jyjpsy.ui.activity.ModifyProfileActivity;
import com.jaltavel.jyjpsy.ui.activity.MyDownloadsActivity;
import com.jaltavel.jyjpsy.ui.activity.RegisterActivity;
import com.jaltavel.jyjpsy.ui.activity.SettingsActivity;
import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;
import com.jaltavel.jyjpsy.util.ImageLoader;

public class AccountFragment extends BaseGameFragment implements
		View.OnClickListener {

	@ViewInject(R.id.tvLogin)
	private TextView loginText;
	@ViewInject(R.id.ivIcon)
	private ImageView avatarView;
	@ViewInject(R.id.tvRegister)
	private TextView registerText;
	@ViewInject(R.id.tvName)
	private TextView nameText;
	@ViewInject(R.id.tvBindMobile)
	private TextView bindMobileText;
	@ViewInject(R.id.tvModifyPersonlInfo)
	private TextView modifyProfileText;
	@ViewInject(R.id.tvModifyPassword)
	private TextView modifyPasswordText;
	@ViewInject(R.id.tvRegisterSuccess)
	private TextView registerSuccessText;
	@ViewInject(R.id.llSetting)
	private LinearLayout settingLayout;
	@ViewInject(R.id.llMyDownloads)
	private LinearLayout downloadsLayout;
	@ViewInject(R.id.llLogged)
	private LinearLayout loggedLayout;
	@ViewInject(R.id.llUnLogged)
	private LinearLayout unloggedLayout;
	@ViewInject(R.id.btnLogout)
	private Button logoutButton;
	private User currentUser;

	/**
	 * Null means logged out: only the unlogged panel shows, the logout button hides and the avatar
	 * falls back to the anonymous image, while the name and mobile labels keep their old text. For
	 * a user, hello_user is formatted with the nickname. The bind-mobile row turns black with the
	 * change text when a phone number is present, or orange with the bind text when it is empty.
	 */
	private void refreshUserState() {
		currentUser = User.getCurrentUser();
		if(currentUser == null){
			loggedLayout.setVisibility(View.GONE);
            unloggedLayout.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.anonymous);
		}else{
			loggedLayout.setVisibility(View.VISIBLE);
            unloggedLayout.setVisibility(View.GONE);
            nameText.setText(String.format(AppUtils.getString(R.string.hello_user), currentUser.getNickname()));
            String phone = currentUser.getPhoneNumber();
            if (AppUtils.isNotEmpty(phone)) {
                bindMobileText.setTextColor(AppUtils.getColor(R.color.black));
                bindMobileText.setText(R.string.change_bind_mobile);
            } else {
                bindMobileText.setTextColor(AppUtils.getColor(R.color.orange));
                bindMobileText.setText(R.string.bind_mobile_);
            }
            ImageLoader.displayImage(avatarView, currentUser.getIconUrl());
            logoutButton.setVisibility(View.VISIBLE);           
		}
	}

	/**
	 * Refreshing straight after UserApi.logout re-reads the current user, so the panels match
	 * whatever state logout leaves, before the toast appears.
	 */
	private void logout() {
        UserApi.logout();
        refreshUserState();
        AppUtils.toastResource(R.string.logout_success);
    }
	
	@Override
	protected void stopRefreshing() {

	}

	@Override
	protected String getCacheKey() {
		return AccountFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account,
				container, false);
		ViewUtils.inject(this, view);
		// Listeners must be set after ViewUtils.inject, because the injected fields only point at
		// the newly inflated views once injection has run.
		loginText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		modifyPasswordText.setOnClickListener(this);
		modifyProfileText.setOnClickListener(this);
		downloadsLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		bindMobileText.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		return view;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when opening registration, and its result on success
        if (requestCode == 111 && resultCode == 111) {
            registerSuccessText.setVisibility(View.VISIBLE);
        } else {
            registerSuccessText.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Running on every resume keeps the panels in step with any change to the current user made
	 * while another screen was in front.
	 */
	@Override
    public void onResume() {
        super.onResume();
        refreshUserState();
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {		
		// The default case comes first but only runs for ids not listed below, because switch
		// matching does not depend on case order.
		default:
			break;
		case R.id.tvLogin:
			LoginActivity.launch(getActivity());
			break;
		case R.id.tvRegister:
			RegisterActivity.startForResult(getActivity(), 111);
			break;
		case R.id.tvModifyPersonlInfo:
			ModifyProfileActivity.launch(getActivity());
			break;
		case R.id.tvModifyPassword:
			ChangePasswordActivity.start(getActivity());
			break;
		case R.id.tvBindMobile:
			BindMobileActivity.start(getActivity());
			break;
		case R.id.llMyDownloads:
			MyDownloadsActivity.start(getActivity());
			break;
		case R.id.llSetting:
			SettingsActivity.start(getActivity());
			break;
		case R.id.btnLogout:
			logout();
			break;
		}
	}
}
