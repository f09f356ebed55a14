/*
 * Contract for section sources: readiness, padding, cache key and change listeners.
 */
package com.jaltavel.jyjpsy.ui.model;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;

/**
 * 碎片数据源
 */
public interface FragmentSource {

	public boolean isReady();

	public void applyPadding(ViewGroup parent);

	public String getCacheKey();
	
	public void addListener(BaseGameFragment listener);

}
