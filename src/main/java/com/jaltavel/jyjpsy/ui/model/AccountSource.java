package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.model.ModelList;

/**
 * 带账号持有者
 */
public interface AccountSource {

	public ModelList getAccount();

}
