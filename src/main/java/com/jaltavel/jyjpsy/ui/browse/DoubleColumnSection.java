/*
 * Builds a side-by-side pair of grid sections from a "column_list" JSON array and exposes them as
 * the left and right pages of a DualPageSource. The first array entry becomes the left column and
 * the second the right. Both are built with a third argument of 1, where buildSections passes 2
 * for grids that stand alone.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.gamelist.BaseFragmentSource;
import com.jaltavel.jyjpsy.ui.model.DualPageSource;

import org.json.JSONArray;
import org.json.JSONObject;

class DoubleColumnSection extends BaseFragmentSource implements DualPageSource {
	final HomepageFragment fragment;
	private GridGameFragment leftColumn;
	private GridGameFragment rightColumn;

	@Override
	public void applyPadding(ViewGroup parent) {
	
	}

	@Override
	public String getCacheKey() {
		return DoubleColumnSection.class.getName();
	}

	DoubleColumnSection(HomepageFragment fragment, JSONObject json) {
		this.fragment = fragment;
		JSONArray columnList = json.optJSONArray("column_list");
		JSONObject leftSection = columnList.optJSONObject(0);
		GridGameSection leftItem = new GridGameSection(fragment, leftSection, 1);
		// Each column gets a third of the homepage's sectionPadding, on its inner edge only.
		// Integer division turns the default 10 into 3, on the left column's right side and the
		// right column's left side.
		leftItem.padRight = fragment.sectionPadding / 3;
		leftItem.titleColor = AppUtils.getColor(R.color.pink);
		leftItem.titleIconResId = R.drawable.girl_icon;
		leftColumn = new GridGameFragment(leftItem);
		JSONObject rightSection = columnList.optJSONObject(1);
		GridGameSection rightItem = new GridGameSection(fragment, rightSection, 1);
		rightItem.padLeft = fragment.sectionPadding / 3;
		rightItem.titleIconResId = R.drawable.boy_icon;
		rightColumn = new GridGameFragment(rightItem);
	}

	@Override
	public GridGameFragment getLeftPage() {
		return leftColumn;
	}

	@Override
	public GridGameFragment getRightPage() {
		return rightColumn;
	}
}
