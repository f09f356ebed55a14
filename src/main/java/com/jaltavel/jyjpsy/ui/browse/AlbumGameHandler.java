/*
 * Turns message codes from AlbumGameListFragment into toasts: 0 shows the failed-data message and
 * 2 the no-more-data message. These are the numbers parseGames returns for a parse error and for a
 * page with no new games. Any other code is ignored.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Handler;
import android.os.Message;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

class AlbumGameHandler extends Handler {
    final AlbumGameListFragment fragment;

    AlbumGameHandler(AlbumGameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AppUtils.toastResource(R.string.error_get_data_failed);
                break;
            case 2:
                AppUtils.toastResource(R.string.no_more_data);
                break;
        }
    }
}
