/*
 * Handles the statuses LoadGamesTask sends when loadPage does not return 1. A status of 0 ends the
 * pull-to-refresh indicator. Any other what value is used as a string resource id and shown as a
 * toast.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Handler;
import android.os.Message;

import com.jaltavel.jyjpsy.AppUtils;

class GameListHandler extends Handler {
	final GameListFragment fragment;

	GameListHandler(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 刷新完成
			fragment.listView.onRefreshComplete();
			break;
		default:
			AppUtils.toastResource(msg.what);
		}
	}
}
