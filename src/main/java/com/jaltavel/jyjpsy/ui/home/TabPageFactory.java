/*
 * Maps a numeric list-type code to a new tab page instance.
 */
package com.jaltavel.jyjpsy.ui.home;

import com.jaltavel.jyjpsy.ui.browse.ListType;

public final class TabPageFactory {
	
	public static TabPage createTab(int type) {
		ListType listType = ListType.fromCode(type);
		TabPage tab = null;
		// A type outside these four cases returns null; a null type from fromCode would make this
		// switch throw.
		switch (listType) {
		case SEARCH:
			tab = new SearchTab();
			break;
		case RECOMMEND:
			tab = new RecommendTab();
			break;
		case NECESSARY:
			tab = new NecessaryTab();
			break;
		case NEW_GAME:
			tab = new NewGameTab();
			break;
		}

		return tab;
	}
}
