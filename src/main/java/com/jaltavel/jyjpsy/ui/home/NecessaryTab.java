/*
 * Loads the must-have game list page by page from the store API and keeps the first page's raw
 * reply in PrefsStore for showing from cache. loadPage formats the URL with offset, limit and the
 * device MAC, parses the reply and appends the games to the caller's list. loadCached re-parses
 * the stored reply.
 */
package com.jaltavel.jyjpsy.ui.home;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.PrefsStore;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.browse.ListType;

import java.util.List;

public class NecessaryTab implements TabPage {
	public static String urlFormat = "http://www.gamestore.example/api/v1.1/app_mustowner.php?offset=%d&limit=%d&mac=%s";

	public final static ListType type = ListType.NECESSARY;

	private static String fetchPage(final int offset, final int limit) {
		return AppUtils.getHttp(String.format(urlFormat, offset, limit,
				AppConfig.getMacAddress()));
	}


	private static String cacheKey() {
		return NecessaryTab.class.getName() + type.toString();
	}

	@Override
	public int loadPage(final int offset, final int limit, List items) {
		// 1 means games were added; otherwise the result is the string resource get_data_failed
		// for a null parse or no_more_data for an empty one.
		int returnCode = 1;

		String content = fetchPage(offset, limit);
		final List gameList = AppUtils.parseAppList(content, true);
		if (gameList == null) {
			returnCode = R.string.get_data_failed;
		} else if (gameList.size() < 1) {
			returnCode = R.string.no_more_data;
		} else {
			// Only offset 0 is stored, so a later page such as offset 20 never replaces the cached
			// head.
			if (offset == 0 && content != null && gameList != null
					&& gameList.size() > 0) {
				PrefsStore.putValue(cacheKey(), content);
			}

			items.addAll(gameList);
		}
		return returnCode;
	}

	@Override
	public List loadCached() {
		String content = PrefsStore.getValue(cacheKey());

		return content != null ? AppUtils.parseAppList(content, false) : null;
	}

	public boolean isPageable() {
		return true;
	}

	@Override
	public String getTag() {
		return "WjbbFragment";
	}

	@Override
	public int getType() {
		return type.getCode();
	}
}
