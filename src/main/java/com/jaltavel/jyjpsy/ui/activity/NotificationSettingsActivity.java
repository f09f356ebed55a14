/*
 * Shows two switches for notification preferences, game updates and system notifications, each
 * backed by a flag in AppConfig. onCreate sets the switches from the stored values. Each tap
 * stores the switch's new checked state and then calls AppUtils.autoDownload, the same call the
 * network settings screen makes.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Switch;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;

public class NotificationSettingsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.jhHeader)
    private JpwbHeader header;

    @ViewInject(R.id.swGameUpdateNotification)
    private Switch gameUpdateSwitch;

    @ViewInject(R.id.swSystemNotification)
    private Switch systemSwitch;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swGameUpdateNotification:
                // isChecked already reflects the tap here. Storing the flag first means
                // autoDownload runs after the setting has changed.
                AppConfig.setGameUpdateNotification(gameUpdateSwitch.isChecked());
                AppUtils.autoDownload(this);
                break;
            case R.id.swSystemNotification:
                AppConfig.setSystemNotification(systemSwitch.isChecked());
                AppUtils.autoDownload(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check returns true, onCreate stops with no layout set and the views left
        // unbound.
        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_notification_settings);
        ViewUtils.inject(this);
        header.setTitle(R.string.title_activity_notification_settings);

        // Only clicks are listened for, so the initial setChecked calls are not treated as user
        // changes.
        gameUpdateSwitch.setOnClickListener(this);
        systemSwitch.setOnClickListener(this);

        gameUpdateSwitch.setChecked(AppConfig.isGameUpdateNotification());
        systemSwitch.setChecked(AppConfig.isSystemNotification());
    }

}
