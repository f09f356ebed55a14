/*
 * Shows two switches for network preferences, automatic updates over Wi-Fi and downloads only over
 * Wi-Fi, each mirroring a flag in AppConfig. onCreate sets the switches from the stored flags. A
 * tap writes the switch's new checked state back to AppConfig and then calls
 * AppUtils.autoDownload.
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

public class NetSettingsActivity extends BaseActivity implements OnClickListener {

    @ViewInject(R.id.jhHeader)
    private JpwbHeader header;

    @ViewInject(R.id.swAutoUpdate)
    private Switch autoUpdateSwitch;

    @ViewInject(R.id.swDownloadInWifi)
    private Switch downloadInWifiSwitch;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swAutoUpdate:
                // By the time onClick runs the switch has already toggled, so isChecked is the new
                // value. The value is stored before autoDownload is called, so any AppConfig read
                // made during that call sees it.
                AppConfig.setAutoUpdateInWifi(autoUpdateSwitch.isChecked());
                AppUtils.autoDownload(this);
                break;
            case R.id.swDownloadInWifi:
                AppConfig.setDownloadOnlyInWifi(downloadInWifiSwitch.isChecked());
                AppUtils.autoDownload(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true result stops onCreate before the layout is set and the views are bound.
        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_net_settings);
        ViewUtils.inject(this);
        header.setTitle(R.string.title_activity_net_settings);

        // These are click listeners, not checked-change listeners, so the setChecked calls below
        // do not write the settings back.
        autoUpdateSwitch.setOnClickListener(this);
        downloadInWifiSwitch.setOnClickListener(this);

        autoUpdateSwitch.setChecked(AppConfig.isAutoUpdateInWifi());
        downloadInWifiSwitch.setChecked(AppConfig.isDownloadOnlyInWifi());
    }

}
