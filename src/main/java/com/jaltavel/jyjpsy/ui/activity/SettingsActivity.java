/*
 * Presents the settings menu. Five rows use this activity as their click listener: four open the
 * network, notification, feedback and about screens, and the new-version row starts an
 * UpdateCheckTask. onCreate sets the header title and the current version text. isChecking,
 * versionText, checkProgress, lockLayout and updateDialog are package-visible, unlike the private
 * rows.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.ui.view.UpdateDialog;

public class SettingsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.jhHeader)
    private JpwbHeader header;

    @ViewInject(R.id.llNetSettings)
    private LinearLayout netSettingsLayout;

    @ViewInject(R.id.llNotificationSettings)
    private LinearLayout notificationSettingsLayout;

    @ViewInject(R.id.llFeedback)
    private LinearLayout feedbackLayout;

    @ViewInject(R.id.rlNewVersion)
    private RelativeLayout newVersionLayout;

    @ViewInject(R.id.llAboutUsSettings)
    private LinearLayout aboutUsLayout;

    @ViewInject(R.id.tvNewVersion)
    TextView versionText;

    @ViewInject(R.id.pbCheckNewVersion)
    ProgressBar checkProgress;

    @ViewInject(R.id.lockLayout)
    LockableLayout lockLayout;

    UpdateDialog updateDialog;
    /**
     * Prevents overlapping checks: checkNewVersion sets it to true and returns early while it is
     * set.
     */
    boolean isChecking = false;

    private void checkNewVersion() {
        if (isChecking) {
            return;
        }
        AppUtils.toastResource(R.string.checking_newest_version);
        isChecking = true;
        // While the check runs, the version text is swapped for the progress spinner.
        versionText.setVisibility(View.GONE);
        checkProgress.setVisibility(View.VISIBLE);

        // The task is given this activity.
        new UpdateCheckTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the version row, which opens no screen; only a non-null intent is started
        // below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llNetSettings:
                intent = new Intent(this, NetSettingsActivity.class);
                break;
            case R.id.llNotificationSettings:
                intent = new Intent(this, NotificationSettingsActivity.class);
                break;
            case R.id.llFeedback:
                intent = new Intent(this, FeedbackActivity.class);
                break;
            case R.id.rlNewVersion:
                checkNewVersion();
                break;
            case R.id.llAboutUsSettings:
                intent = new Intent(this, AboutUsActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true result ends onCreate before the layout is set and the listeners are attached.
        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_settings);
        ViewUtils.inject(this);

        header.setTitle(R.string.title_activity_settings);

        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        netSettingsLayout.setOnClickListener(this);
        newVersionLayout.setOnClickListener(this);
        notificationSettingsLayout.setOnClickListener(this);

        // Prefixes the version name with V, so a version name of 1.2 shows as V1.2.
        versionText.setText("V" + AppConfig.getVersionName());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

}
