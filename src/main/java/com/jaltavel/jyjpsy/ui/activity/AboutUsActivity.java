/*
 * Shows the About screen with the app's version name, read from the package manager, under a
 * titled header. Setup stops early, before any layout is inflated, when
 * AppUtils.finishIfNotInitialized returns true.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;

public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;

	@ViewInject(R.id.tvVersion)
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		
		setContentView(R.layout.activity_about_us);
		// Injection must follow setContentView, because header and versionView are looked up in
		// the inflated layout.
		ViewUtils.inject(this);
		
		header.setTitle(R.string.title_activity_about_us);

		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionView.setVisibility(View.VISIBLE);
			String version = pi.versionName;
			versionView.setText(AppUtils.getString(R.string.android_v) + version);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// If the app's own package can't be found, the version line is hidden rather than
			// shown blank.
			versionView.setVisibility(View.GONE);
		}
	}
}
