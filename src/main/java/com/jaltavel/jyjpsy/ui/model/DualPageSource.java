/*
 * FragmentSource that supplies two GridGameFragment pages, one left and one right.
 */
package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.ui.browse.GridGameFragment;

/**
 * 双页源
 */
public interface DualPageSource extends FragmentSource {

	public GridGameFragment getLeftPage();

	public GridGameFragment getRightPage();

}
