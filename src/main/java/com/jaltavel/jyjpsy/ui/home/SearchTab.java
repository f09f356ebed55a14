/*
 * Fetches search results from the store API and appends them to the caller's list. loadPage
 * URL-encodes the keyword last given to setKeyword into the request, along with offset, limit and
 * the device MAC. Results are never cached, and the tab reports itself as not pageable.
 */
package com.jaltavel.jyjpsy.ui.home;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.browse.ListType;

import java.util.List;

public class SearchTab implements TabPage {
	public static String urlFormat = "http://www.gamestore.example/api/v1.1/app_search.php?keyword=%s&offset=%d&limit=%d&mac=%s";
	private String keyword;
	public final static ListType type = ListType.SEARCH;

	private String fetchPage(final int offset, final int limit) {
		return AppUtils.getHttp(String.format(urlFormat, AppUtils.urlEncode(keyword),
				offset, limit, AppConfig.getMacAddress()));
	}

	@Override
	public int loadPage(final int offset, final int limit, List items) {
		// Returns 1 when there are results, get_data_failed when parsing yields null, and
		// no_search_result instead of no_more_data for an empty reply.
		int returnCode = 1;

		String content = fetchPage(offset, limit);

		final List gameList = AppUtils.parseAppList(content, true);
		if (gameList == null) {
			returnCode = R.string.get_data_failed;
		} else if (gameList.size() < 1) {
			returnCode = R.string.no_search_result;
		} else {
			items.addAll(gameList);
		}

		return returnCode;
	}

	@Override
	public List loadCached() {
		return null;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public boolean isPageable() {
		return false;
	}

	@Override
	public String getTag() {
		return "SearchFragment";
	}

	@Override
	public int getType() {
		return type.getCode();
	}

}
