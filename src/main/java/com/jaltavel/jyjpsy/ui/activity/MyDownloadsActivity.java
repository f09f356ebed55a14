/*
 * Hosts the downloads screen. After base setup and the initialization check, it inflates the
 * layout, injects views and adds one TabPagerFragment built from DownloadTabs into the llFragment
 * container. start opens the screen from any Context.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.browse.TabPagerFragment;

public class MyDownloadsActivity extends BaseFragmentActivity {

    private TabPagerFragment downloadsFragment;
    private DownloadTabs downloadTabs;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result ends onCreate early, before any layout or fragment is set up.
        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }
        setContentView(R.layout.activity_my_downloads);

        ViewUtils.inject(this);

        initFragments();
    }

    private void initFragments() {
        downloadTabs = new DownloadTabs(this);
        // The fragment is built from the tabs object, so DownloadTabs must be created first.
        downloadsFragment = new TabPagerFragment(downloadTabs);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.llFragment, downloadsFragment);
        transaction.commit();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDownloadsActivity.class);
        context.startActivity(intent);
    }

}
