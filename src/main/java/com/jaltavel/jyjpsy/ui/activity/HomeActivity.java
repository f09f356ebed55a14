/*
 * Acts as the main screen, with a bottom bar of four content tabs and a forum button. Each tab
 * fragment is created on first selection and then only hidden and shown, so tab state survives
 * switching. The forum button opens an external browser page carrying the device MAC address and
 * token. On every resume the screen checks the stored version info and may show a blocking or
 * dismissible upgrade dialog. Back sends the task to the background instead of closing the screen.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.JpwbVersion;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.browse.CategoryFragment;
import com.jaltavel.jyjpsy.ui.browse.HomepageFragment;
import com.jaltavel.jyjpsy.ui.browse.TopicListFragment;
import com.jaltavel.jyjpsy.ui.home.account.AccountFragment;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.ui.view.UpdateDialog;

/**
 * 主界面
 * 
 * 
 */
public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private FragmentManager fragmentManager;
	private Fragment categoryFragment, topicFragment, accountFragment,
			homeFragment;
	/**
	 * Holds the view id of the selected tab; 0 means none, so the first selectTab call in
	 * initViews always runs.
	 */
	private int currentTab = 0;
	@ViewInject(R.id.tvHomepage)
	private TextView homeTab;
	@ViewInject(R.id.tvCategory)
	private TextView categoryTab;
	@ViewInject(R.id.tvTopic)
	private TextView topicTab;
	@ViewInject(R.id.tvAccount)
	private TextView accountTab;
	@ViewInject(R.id.rlHomepage)
	private RelativeLayout homeTabLayout;
	@ViewInject(R.id.rlTopic)
	private RelativeLayout topicTabLayout;
	@ViewInject(R.id.rlCategory)
	private RelativeLayout categoryTabLayout;
	@ViewInject(R.id.rlForum)
	private RelativeLayout forumTabLayout;
	@ViewInject(R.id.rlAccount)
	private RelativeLayout accountTabLayout;
	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;
	private UpdateDialog upgradeView;
	@ViewInject(R.id.llLock)
	private LockableLayout lockLayout;

	private void selectTab(int tabId) {
		// Selecting the current tab again does nothing, so a repeated click leaves the fragments
		// alone.
		if (tabId != currentTab) {
			currentTab = tabId;
			// All four tabs are reset to the normal style first, and then the chosen one is
			// highlighted in its case below.
			categoryTab.setTextAppearance(this, R.style.tv_nav);
			homeTab.setTextAppearance(this, R.style.tv_nav);
			topicTab.setTextAppearance(this, R.style.tv_nav);
			accountTab.setTextAppearance(this, R.style.tv_nav);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// All existing fragments are hidden in the same transaction, so only the chosen one is
			// visible after commit.
			hideFragments(fragmentTransaction);
			switch (tabId) {
			case R.id.rlHomepage:
				homeTab.setTextAppearance(this, R.style.tv_nav_clicked);
				if (homeFragment == null) {
					homeFragment = new HomepageFragment();
					fragmentTransaction.add(R.id.flContainer, homeFragment);
				} else {
					fragmentTransaction.show(homeFragment);
				}
				break;
			case R.id.rlCategory:
				categoryTab.setTextAppearance(this, R.style.tv_nav_clicked);
				if (categoryFragment == null) {
					categoryFragment = new CategoryFragment();
					fragmentTransaction.add(R.id.flContainer, categoryFragment);
				} else {
					fragmentTransaction.show(categoryFragment);
				}
				break;
			case R.id.rlTopic:
				topicTab.setTextAppearance(this, R.style.tv_nav_clicked);
				if (topicFragment == null) {
					topicFragment = new TopicListFragment();
					fragmentTransaction.add(R.id.flContainer, topicFragment);
				} else {
					fragmentTransaction.show(topicFragment);
				}
				break;
			case R.id.rlAccount:
				accountTab.setTextAppearance(this, R.style.tv_nav_clicked);
				if (accountFragment == null) {
					accountFragment = new AccountFragment();
					fragmentTransaction.add(R.id.flContainer, accountFragment);
				} else {
					fragmentTransaction.show(accountFragment);
				}
				break;

			}
			fragmentTransaction.commit();
		}
	}

	/**
	 * Fragments never created are still null and are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (categoryFragment != null) {
			transaction.hide(categoryFragment);
		}

		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}

		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}

		if (accountFragment != null) {
			transaction.hide(accountFragment);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		setContentView(R.layout.activity_home);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		// The homepage tab is chosen before the click listeners are set.
		selectTab(R.id.rlHomepage);
		header.showHome();
		accountTabLayout.setOnClickListener(this);
		categoryTabLayout.setOnClickListener(this);
		forumTabLayout.setOnClickListener(this);
		homeTabLayout.setOnClickListener(this);
		topicTabLayout.setOnClickListener(this);
	}

	private void openForum() {
		// Both the MAC address and the token from AppConfig.getToken(true) are passed as query
		// parameters to the forum page, which opens in a separate app through ACTION_VIEW.
		String url = String.format(
				"http://www.app-host.example/bbs/forum.php?mac=%s&token=%s",
				AppConfig.getMacAddress(), AppConfig.getToken(true));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);

	}

	private void checkUpgrade() {
		JpwbVersion version = JpwbVersion.getInstance();
		// No upgrade dialog when there is no version info or the user already dismissed it.
		if (version == null || version.isHasCanceled()) {
			return;
		}
		int currentVersion = AppConfig.getVersionCode();
		if (currentVersion >= version.getVersionCode()) {
			return;
		}
		// A current version code of 0 is treated as unknown and never prompts.
		if (currentVersion == 0) {
			return;
		}
		boolean canCancel = false;
		// Dismissal is allowed only if the installed version meets the minimum; for example
		// installed 10, latest 12, minimum 11 gives a dialog that cannot be dismissed, while
		// minimum 9 allows dismissing.
		if (currentVersion >= version.getMinimumVersionCode()) {
			canCancel = true;
		}
		upgradeView = new UpdateDialog(this, lockLayout, version, canCancel);
		lockLayout.show(upgradeView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen shows the dialog again unless it was
		// dismissed or the app is current.
		checkUpgrade();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 is forwarded, and it goes to the account fragment.
		if (requestCode == 111) {
			accountFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHomepage:
		case R.id.rlCategory:
		case R.id.rlTopic:
		case R.id.rlAccount:
			selectTab(v.getId());
			break;
		case R.id.rlForum:
			openForum();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			// handled: the default back handling would finish the screen
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("saved_marker", 1);
	}

}
