package com.jaltavel.jyjpsy.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity
 * 
 * Follow default activity state transition
 */
public abstract class BaseActivity extends Activity {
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
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Resume activity
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
