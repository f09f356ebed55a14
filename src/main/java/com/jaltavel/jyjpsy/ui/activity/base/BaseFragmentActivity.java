package com.jaltavel.jyjpsy.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.jaltavel.jyjpsy.ui.callback.PauseCallback;

/**
 * Base fragment activity
 * 
 * Notifies a pause callback when paused
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/** pause callback */
	private PauseCallback callback = null;
	/**
	 * Set and bind pause callback
	 * @param callback pause callback
	 */
	public void setCallback(PauseCallback callback) {
		this.callback = callback;
	}
	/**
	 * Create activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes null instead of the saved state, so nothing from it is restored here.
		super.onCreate(null);
	}
	/**
	 * Pause activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The callback is optional, and a later setCallback replaces the earlier one; it fires
		// after super.onPause and MobclickAgent.onPause.
		if (this.callback != null) {
			this.callback.dispatchPause();
		}
	}
	/**
	 * Resume activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
