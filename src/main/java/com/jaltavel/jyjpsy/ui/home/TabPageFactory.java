package com.jaltavel.jyjpsy.ui.home;

import com.jaltavel.jyjpsy.ui.browse.ListType;

public final class TabPageFactory {
	
	public static TabPage createTab(int type) {
		ListType e = ListType.fromCode(type);
		TabPage fragment = null;
		switch (e) {
		case SEARCH:
			fragment = new SearchTab();
			break;
		case RECOMMEND:
			fragment = new RecommendTab();
			break;
		case NECESSARY:
			fragment = new NecessaryTab();
			break;
		case NEW_GAME:
			fragment = new NewGameTab();
			break;
		}

		return fragment;
	}
}
