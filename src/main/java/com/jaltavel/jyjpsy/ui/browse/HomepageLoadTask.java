package com.jaltavel.jyjpsy.ui.browse;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

import java.util.List;

public class HomepageLoadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Parent fragment
	 */
	final HomepageFragment fragment;
	/**
	 * Parsed sections waiting to be shown
	 */
	private List pending = null;
	/**
	 * Constructor
	 * @param frag parent fragment
	 */
	public HomepageLoadTask(HomepageFragment frag) {
		this.fragment = frag;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String json = this.fragment.loadHomepageJson();
		boolean result = this.fragment.parseHomepage(json);
		// The cache and sections change only after a successful parse, still off the UI thread.
		if (result) {
			// Save cache
			this.fragment.saveCache(json);
			// Parse sections
			this.pending = this.fragment.buildSections();
		}
		return result;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			// Swap UI cache
			if (this.pending != null) {
				// Populate sections
				this.fragment.removeSections();
				this.fragment.sections.clear();
				this.fragment.sections.addAll(this.pending);
				this.fragment.showSections();
				this.pending.clear();
			} else {
				this.fragment.refreshSections();
			}
		} else {
			// Notify error
			AppUtils.toastResource(R.string.error_get_data_failed);
		}
		// Unlock screen
		this.fragment.lockableLayout.hide(1000);
		this.fragment.homepageScroll.onRefreshComplete();
	}
}
