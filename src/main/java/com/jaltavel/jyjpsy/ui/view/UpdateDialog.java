package com.jaltavel.jyjpsy.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.install.Installer;
import com.jaltavel.jyjpsy.model.JpwbVersion;

/**
 * Offers a newer version of this app, shown in a LockableLayout: version name, description,
 * "update" and "cancel". canCancel is true when the installed code reaches the minimum version
 * code; otherwise the update is forced and there is no cancel button.
 */
public class UpdateDialog extends LinearLayout implements View.OnClickListener {

	private Activity context;
	private LockableLayout host;
	private JpwbVersion version;
	private Button updateButton;

	public UpdateDialog(Activity context, LockableLayout host, JpwbVersion version,
			boolean canCancel) {
		super(context);
		this.context = context;
		this.host = host;
		this.version = version;
		setOrientation(VERTICAL);
		setBackgroundColor(AppUtils.getColor(R.color.white));
		addText(version.getVersionName());
		addText(version.getDescription());
		updateButton = addButton(R.string.update);
		addButton(R.string.cancel).setVisibility(canCancel ? VISIBLE : GONE);
	}

	private void addText(String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(AppUtils.getColor(R.color.black));
		addView(textView);
	}

	private Button addButton(int resId) {
		Button button = new Button(context);
		button.setText(resId);
		button.setOnClickListener(this);
		addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == updateButton) {
			download();
		} else {
			// A cancelled version is not offered again on the home screen.
			version.setHasCanceled(true);
			version.save();
		}
		host.hide();
	}

	// Downloads the new APK into the app's own folder and hands it to the installer when done.
	private void download() {
		final String apkPath = version.getApkFileName();
		new HttpUtils().download(version.getDownloadUrl(), apkPath, false, false, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo response) {
				Installer.installApk(context, apkPath, null);
			}
		});
	}
}
