/*
 * Builds a row of text tabs above a ViewPager from a TabPagerSource, which supplies the tab count,
 * titles, starting index and page fragments. Each tab's view id is its index, so clicking a tab
 * moves the pager. TabPageChangeListener then records the new selectedIndex and recolours the
 * tabs. Because selectedIndex is kept in the fragment, a recreated view highlights and opens the
 * last selected page, not the source's starting index.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.gamelist.FragmentListAdapter;
import com.jaltavel.jyjpsy.ui.model.TabPagerSource;

import java.util.ArrayList;
import java.util.List;

public class TabPagerFragment extends Fragment implements OnClickListener {

	@ViewInject(R.id.vpPager)
	private ViewPager viewPager;
	@ViewInject(R.id.llTabs)
	private LinearLayout tabsLayout;
	private FragmentListAdapter pagerAdapter;
	int selectedIndex = 0;
	int tabCount = 0;
	private TabPagerSource model;
	List tabViews;
	private List titles;
	private List fragments;

	/**
	 * titles needs at least tabCount entries.
	 */
	public TabPagerFragment(TabPagerSource model) {
		this.model = model;
		// tabCount alone bounds the loops in buildTabs and in the listener, so the page list must
		// also cover that many entries.
		tabCount = this.model.getTabCount();
		tabViews = new ArrayList(tabCount);
		titles = this.model.getTitles();
		selectedIndex = this.model.getSelectedIndex();
		fragments = this.model.getPages();
	}

	private void init() {
		buildTabs();
		setupPager();
	}

	private void buildTabs() {
		TextView tv = null;
		// Full size with weight 1 gives every tab an equal share of the row's width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1);
		lp.gravity = Gravity.CENTER;
		// a view made again gets new tabs, so the old ones go
		tabViews.clear();
		for (int i = 0; i < tabCount; i++) {
			tv = new TextView(getActivity());
			tv.setId(i);
			tv.setText((CharSequence) titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			if (i == selectedIndex) {

				tv.setTextColor(AppUtils.getColor(R.color.white));
				tv.setBackgroundResource(R.color.lightblue);
			} else {

				tv.setTextColor(AppUtils.getColor(R.color.lightblue));
				tv.setBackgroundResource(R.drawable.tv_shape_stroke);
			}
			tv.setOnClickListener(this);
			tabViews.add(tv);
			tabsLayout.addView(tv, lp);
		}
	}

	private void setupPager() {
		// Pages go to the child fragment manager, so they belong to this fragment. The offscreen
		// limit of tabCount keeps every page alive once it has been created.
		pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The starting page is set before the listener is attached, so it does not pass through
		// onPageSelected; buildTabs has already styled that tab.
		viewPager.setCurrentItem(selectedIndex);
		viewPager.setOffscreenPageLimit(tabCount);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	// Each tab's view id is its page index
	@Override
	public void onClick(View v) {
		int id = v.getId();
		viewPager.setCurrentItem(id);
	}
}
