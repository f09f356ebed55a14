package com.jaltavel.jyjpsy.ui.model;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;

/**
 * 视图持有者
 */
public interface ViewHost {

	public boolean isReady();

	public void attachTo(ViewGroup parent);

	public String getKey();
	
	public void setCallback(BaseGameFragment callback);

}
