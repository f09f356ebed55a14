/*
 * Shows the home screen as a vertical stack of child fragments, one for each entry of a JSON array
 * taken from cachedData or fetched from the server. On view creation the cached text is parsed; if
 * that works the sections are built at once, otherwise a loading overlay appears and
 * HomepageLoadTask fetches fresh data. Pull-to-refresh starts the same fetch. refreshSections
 * removes the fragments added last time and adds new ones built from homepageData. needsRefresh is
 * true when the cache could not be used and is passed on to album parsing.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.view.JpwbScrollView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageFragment extends BaseGameFragment implements
		View.OnClickListener {

	private static final String TAG = HomepageFragment.class.getName();

	@ViewInject(R.id.lockLayout)
	LockableLayout lockableLayout;
	@ViewInject(R.id.jsvHomepage)
	JpwbScrollView homepageScroll;
	private JSONArray homepageData = null;
	boolean needsRefresh = false;
	// kept with the fragment, so sections added for an earlier view are removed at the next refresh
	List sections = new ArrayList();
	/**
	 * Shared with DoubleColumnSection, which gives each column a third of it.
	 */
	int sectionPadding = 10;
	private android.support.v4.app.FragmentManager fragmentManager;
	
	@Override
	protected void stopRefreshing() {
		homepageScroll.onRefreshComplete();
	}

	@Override
	protected String getCacheKey() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage,
				container, false);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		fragmentManager = getChildFragmentManager();
		homepageScroll.setOnRefreshListener(refreshListener);
		// Use the cached homepage when it parses, otherwise load it from the server
		if (parseHomepage(cachedData)) {
			needsRefresh = false;
			refreshSections();
		} else {
			needsRefresh = true;
			startLoading();
		}

	}
	private void startLoading() {
		lockableLayout.showLoading();
		fetchHomepage();
	}
	/**
	 * Maps each array entry to a section fragment by its "type" string. Null entries and unknown
	 * types are skipped, so the result can be shorter than the array, or empty. homepageData must
	 * already be set by a successful parseHomepage, or the length call fails.
	 */
	final List buildSections() {
		List list = new ArrayList();
		for (int i = 0, length = homepageData.length(); i < length; i++) {
			JSONObject json = homepageData.optJSONObject(i);
			if (json != null) {
				String sectionType = json.optString("type");
				if ("album".equals(sectionType)) {
					list.add(new AlbumFragment(new AlbumSection(this, json)));
				} else if ("grid".equals(sectionType)) {
					list.add(new GridGameFragment(new GridGameSection(this, json, 2)));
				} else if ("single".equals(sectionType)) {
					list.add(new RecommendFragment(new SingleGameSection(this, json)));
				} else if ("scroll".equals(sectionType)) {
					list.add(new GameRowFragment(new GameRowSection(this, json)));
				} else if ("double_columns".equals(sectionType)) {
					list.add(new DoubleColumnFragment(new DoubleColumnSection(this, json)));
				} else if ("list".equals(sectionType)) {
					list.add(new GameListSectionFragment(new GameListSection(this, json)));
				}
			}
		}
		return list;
	}
	/**
	 * Each section is added in its own transaction and appended to llHomepage in list order, which
	 * is the array order.
	 */
	final void showSections() {
		for (Object section : sections) {
			android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.llHomepage, (Fragment) section);
			transaction.commit();
		}
	}
	final void refreshSections() {
		// Removal must come before clear, because removeSections walks the current list to find
		// which fragments to detach.
		removeSections();
		sections.clear();
		List list = buildSections();
		if (list != null) {
			sections.addAll(list);
		}
		showSections();
	}
	
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener = new HomepageRefreshListener(this);
	@Override
	public void onClick(View view) {

	}
	final void fetchHomepage() {
		new HomepageLoadTask(this).execute();
	}
	final String loadHomepageJson() {
		return AppUtils
				.getHttp("http://www.appserver.example/api/v1.1/homepage.php");
	}
	final void removeSections() {
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Object section : sections) {
			transaction.remove((Fragment) section);
		}
		transaction.commit();
	}
	/**
	 * A null result fails without touching homepageData. A malformed one also fails, and since the
	 * assignment only happens after a successful parse, homepageData keeps whatever array it held
	 * before.
	 */
	boolean parseHomepage(String result) {
		boolean success = result != null;
		try {
			if (success) {
				homepageData = new JSONArray(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}
