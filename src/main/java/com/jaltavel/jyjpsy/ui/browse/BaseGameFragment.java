package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.PrefsStore;
import com.jaltavel.jyjpsy.ui.model.FragmentSource;

/**
 * Base Fragment for displaying game list
 */
public abstract class BaseGameFragment extends Fragment {
	/** Cached data */
	protected String cachedData;
	/** Latest update */
	protected long updateTime = 0;
	/** Stale flag */
	protected boolean stale = false;
	/** Root view */
	protected View rootView = null;
	
	/**
	 * Constructor
	 */
	public BaseGameFragment() {
		super();
	}
	/**
	 * Constructor
	 */
	public BaseGameFragment(FragmentSource source) {
		super();
		source.addListener(this);
	}

	/**
	 * Get cache key
	 * @return cache key
	 */
	protected String getCacheKey() {
		// To be override
		return null;
	}
	/**
	 * Get update key
	 * @return update key
	 */
	protected final String getUpdateKey() {
		String key = this.getCacheKey();
		// A null cache key means no caching; e.g. key "home" gives "homeupdate_time".
		return (key == null) ? null : key + "update_time";
	}
	/**
	 * Get cached value
	 * @return cached value
	 */
	protected final String getCachedData() {
		String key = this.getCacheKey();
		return (key == null) ? null : PrefsStore.getValue(key);
	}
	/**
	 * Get last update 
	 * @return latest update
	 */
	protected final long getLastUpdate() {
		String key = this.getUpdateKey();
		// Gives 0 when caching is off or no time has been stored yet.
		return (key == null) ? 0 : Long.parseLong(
				PrefsStore.getValueOrDefault(
						key, "0"));
	}
	/**
	 * Prepare while loading
	 */
	protected void onLoadStart() {
		// To be override
	}
	/**
	 * Bind content after loading
	 */	
	public void onDataChanged() {
		// To be override
	}
	/**
	 * Stop the refreshing state; to be override
	 */
	protected void stopRefreshing() {
	}
	protected void resetView() {
	}
	/**
	 * Save data to cache
	 * @param data data to cache
	 */
	protected void saveCache(String data) {
		String key = this.getCacheKey();
		if (key != null) {
			// Stores the value and its timestamp together and clears stale; does nothing when the
			// key is null.
			PrefsStore.putValue(
					key, 
					data);
			PrefsStore.putValue(
					this.getUpdateKey(), 
					Long.toString(System.currentTimeMillis()));
			this.stale = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cachedData = this.getCachedData();
		this.updateTime = this.getLastUpdate();
		// Mark as stale when the cached data is older than one minute
		if (this.updateTime != 0 
				&& System.currentTimeMillis() - this.updateTime > 60000) {
			this.stale = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String key = this.getCacheKey();
		// onPageStart is called only for a non-empty key.
		if (AppUtils.isNotEmpty(key)) {
			MobclickAgent.onPageStart(key);
		}
	}
}
