/*
 * Handles load statuses that GameListSectionLoadTask posts to the UI thread.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Handler;
import android.os.Message;

import com.jaltavel.jyjpsy.AppUtils;

class GameListSectionHandler extends Handler {
    final GameListSectionFragment fragment;

    GameListSectionHandler(GameListSectionFragment owner)
    {
        fragment = owner;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
        // A what of 0 only ends the pull-to-refresh animation, without showing a toast.
        case 0:
            fragment.gameList.onRefreshComplete();
            return;
        }
        // any other value is a string resource id to show
        AppUtils.toastResource(message.what);
    }
}
