package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of 20 off the main thread; the main thread writes it into the fragment's list.
 */
class LoadGamesTask extends AsyncTask<Void, Void, Boolean> {
	final GameListFragment fragment;
	private int offset = 0;
	private List items = new ArrayList();

	LoadGamesTask(GameListFragment fragment) {
		this.fragment = fragment;
	}

	protected Boolean loadGames(Void... params) {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		boolean success = true;

		// 加载数据
		int status = fragment.source.loadPage(offset, 20, items);
		// Status 1 means success. Any other status goes to the handler, and the list is left
		// unchanged.
		if (status != 1) {
			success = false;
			fragment.handler.sendEmptyMessage(status);
		}
		return success;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	protected void applyResult(Boolean result) {
		// 数据就绪
		if (fragment.lockLayout.isLoading()) {
			fragment.lockLayout.hide();
		}
		if (result) {
			// the list shown is changed here on the UI thread, not in the background
			if (offset == 0) {
				fragment.items.clear();

				fragment.items.addAll(items);
				// A reload counts only Game rows, while an append adds all rows. For example, 20
				// rows with 2 non-games give 18, then 38 after the next page.
				fragment.gameCount = fragment.countItems(items);
			} else {
				fragment.items.addAll(items);
				fragment.gameCount = fragment.gameCount + items.size();
			}
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.listView.onRefreshComplete();

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadGames(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		applyResult(result);
	}

}
