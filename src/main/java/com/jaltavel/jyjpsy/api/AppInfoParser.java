/*
 * Turns server JSON into Game records and keeps them in step with the shared DataCache game list
 * and the local database. Each lookup is a linear scan of DataCache by local or server id.
 * parseAppInfoDetail reuses a cached Game when one has the same server id, so parsing the same
 * payload twice updates one object instead of creating two. A localId of -1 marks a Game not yet
 * stored: saveAppInfo accepts only those and updateAppInfo rejects them. The list helpers group
 * cached games by their ButtonState, and startDownloadCountUpdate hands a Game to
 * DownloadCountTask on a background thread.
 */
package com.jaltavel.jyjpsy.api;

import android.content.pm.PackageInfo;

import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.AppException;
import com.jaltavel.jyjpsy.database.DatabaseHelper;
import com.jaltavel.jyjpsy.download.ButtonState;
import com.jaltavel.jyjpsy.model.Game;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business Logic
 *
 */
public class AppInfoParser {
	/**
	 * Compares dot-separated version strings part by part. It returns 1 when oldVersion is higher,
	 * -1 when newVersion is higher and 0 when they are equal. A part missing on the shorter side
	 * counts as 0, so "1.2" and "1.2.0" compare equal. For "1.2.10" against "1.2.9" the third
	 * parts give 10 > 9, so the result is 1. The first differing part decides and later parts are
	 * not read.
	 */
	public static int compareVersion(String oldVersion, String newVersion) {
		String[] oldParts = oldVersion.split("\\.");
		String[] newParts = newVersion.split("\\.");
		int os = oldParts.length;
		int ns = newParts.length;
		int max = (os > ns ? os : ns);
		int result = 0;
		for(int i = 0; i < max; ++i) {
			// a part counts by its leading digits, so "3-beta" reads as 3
			int ov = 0, nv = 0;
			if (i < os) {
				// The regex keeps the leading digits and prefixes a "0", so a part with no leading
				// digits, such as "beta" or "", becomes "0" and parses as 0 rather than throwing.
				ov = Integer.parseInt(oldParts[i].replaceAll("^(\\d*).*$", "0$1"));
			}
			if (i < ns) {
				nv = Integer.parseInt(newParts[i].replaceAll("^(\\d*).*$", "0$1"));
			}
			if (ov != nv) {
				result = (ov > nv ? 1 : -1);
				break;
			}
		}
		return result;
	}
	
	/**
	 * find the given package info in app's installed packages
	 * 
	 * @return null if not found
	 */
	public static PackageInfo findPackageInfo(
			String packageName) {
		PackageInfo foundPkg = null;
		// Returns the first installed package whose name equals packageName, found by a linear
		// scan of the list from AppConfig.
		for (PackageInfo pkg : (List<PackageInfo>) AppConfig.getInstalledPackages()) {
			if (pkg.packageName.equals(packageName)) {
				foundPkg = pkg;
				break;
			}
		}
		return foundPkg;
	}

	/**
	 * Linear scan of the cached games; returns null when no cached Game has this local id.
	 */
	public static Game findAppByLocalId(int localId) {
		for (Game appInfo : (List<Game>) DataCache.getInstance().getGames()) {
			if (appInfo.getLocalId() == localId) {
				return appInfo;
			}
		}
		return null;
	}

	public static Game parseAppInfo(JSONObject appObj, boolean fillAllFields) {
		return AppInfoParser.parseAppInfoDetail(appObj, fillAllFields, false);
	}

	/**
	 * Merges one JSON object into the cached Game with the same serverid, or into a new Game when
	 * none is cached. A missing or zero serverid yields null. A cached Game is left untouched
	 * unless fillAllFields is true, while a new one is always filled. Missing, zero or empty JSON
	 * values never overwrite a value already set, so a partial payload keeps earlier data.
	 */
	public static Game parseAppInfoDetail(JSONObject appObj,
			boolean fillAllFields, boolean isAppDetail) {
		if (appObj == null) {
			return null;
		}
		Game appInfo = null;
		int appServerId = appObj.optInt("serverid");
		if (appServerId == 0) {
			return null;
		}
		appInfo = AppInfoParser.findAppByServerId(appServerId);
		if (appInfo == null || fillAllFields) {
			if (appInfo == null) {
				appInfo = new Game();
				appInfo.setServerId(appServerId);
			}
			long updateTime = appObj.optLong("updatetime");
			if (updateTime != 0) {
				appInfo.setUpdateTime(updateTime);
			}
			long openingTime = appObj.optLong("openingtime");
			if (openingTime != 0) {
				appInfo.setOpeningTime(openingTime);
			}
			long apkSize = appObj.optLong("size");
			if (apkSize != 0) {
				appInfo.setTotalSize(apkSize);
			}
			int count = appObj.optInt("count");
			if (count != 0) {
				appInfo.setCount(count);
			}
			int ranking = appObj.optInt("ranking");
			if (ranking != 0) {
				appInfo.setRanking(ranking);
			}
			int versionCode = appObj.optInt("version_code");
			if (versionCode != 0) {
				appInfo.setVersionCode(versionCode);
			}
			String md5 = appObj.optString("md5");
			if (AppUtils.isNotEmpty(md5)) {
				appInfo.setMd5(md5);
			}
			String name = appObj.optString("name");
			if (AppUtils.isNotEmpty(name)) {
				appInfo.setName(name);
			}
			String iconUrl = appObj.optString("icon_url");
			if (AppUtils.isNotEmpty(iconUrl)) {
				appInfo.setIconUrl(iconUrl);
			}
			String pictureUrl = appObj.optString("picture_url");
			if (AppUtils.isNotEmpty(pictureUrl)) {
				appInfo.setPictureUrl(pictureUrl);
			}
			String downloadUrl = appObj.optString("download_url");
			if (AppUtils.isNotEmpty(downloadUrl)) {
				appInfo.setDownloadUrl(downloadUrl);
			}
			String packageName = appObj.optString("packagename");
			if (AppUtils.isNotEmpty(packageName)) {
				appInfo.setPackageName(packageName);
			}
			String version = appObj.optString("version");
			if (AppUtils.isNotEmpty(version)) {
				appInfo.setVersion(version);
			}
			String requirement = appObj.optString("requirement");
			if (AppUtils.isNotEmpty(requirement)) {
				appInfo.setRequirement(requirement);
			}
			String description = appObj.optString("description");
			if (AppUtils.isNotEmpty(description)) {
				appInfo.setDescription(description);
			}
			String developer = appObj.optString("developer");
			if (AppUtils.isNotEmpty(developer)) {
				appInfo.setDeveloper(developer);
			}
			String screenshots = appObj.optString("screenshots");
			if (AppUtils.isNotEmpty(screenshots)) {
				appInfo.setScreenshots(screenshots);
			}
			int commentsCount = appObj.optInt("comments_count", 0);
			if (commentsCount != 0) {
				appInfo.setCommentsCount(commentsCount);
			}

			// hasDetail only turns on: once a detail payload has marked the Game, a later list
			// payload passing false keeps it true.
			appInfo.setHasDetail(isAppDetail || appInfo.isHasDetail());

			// New Games (localId -1) are always saved; cached ones are saved only when
			// fillAllFields asks for a full refresh.
			if (fillAllFields || appInfo.getLocalId() == -1) {
				appInfo.save();
			}
		}
		return appInfo;
	}

	/**
	 * Collects cached games whose ApkState is PAUSE, CANCEL, STOP or RESUME, in cache order.
	 */
	public static List listActiveDownloads() {
		List activeDownloads = new ArrayList();
		for (Game downloadItem : (List<Game>) DataCache.getInstance().getGames()) {
			ButtonState itemState = downloadItem.getApkState();
			switch (itemState) {
			case PAUSE:
			case CANCEL:
			case STOP:
			case RESUME:
				activeDownloads.add(downloadItem);
				break;
			}
		}
		return activeDownloads;
	}

	public static List parseAppInfoList(JSONArray list, boolean fillAllFields) {
		// A null or empty array gives null, while an array whose entries all fail to parse gives
		// an empty list, so callers must handle both.
		if (list == null || list.length() < 1) {
			return null;
		}

		List games = new ArrayList();
		Game game;
		JSONObject obj;
		int size = list.length();
		for (int i = 0; i < size; ++i) {
			obj = list.optJSONObject(i);

			// Entries that are not objects come back as null from optJSONObject, parseAppInfo
			// returns null for them, and they are skipped.
			game = AppInfoParser.parseAppInfo(obj, fillAllFields);
			if (game != null) {
				games.add(game);
			}
		}

		return games;
	}

	/**
	 * Stores a Game that has never been saved and throws AppException if its localId is not -1.
	 * The Game is added to DataCache only when the insert succeeds and no cached Game already has
	 * its server id, so this method never adds a second cache entry for one server id. A
	 * DbException is printed and swallowed, and the Game stays out of the cache.
	 */
	public static void saveAppInfo(Game appInfo) {
		if (appInfo.getLocalId() != -1) {
			throw new AppException(R.string.error_already_saved);
		}
		DatabaseHelper db = AppConfig.getDbHelper();
		try {
			// The create time is set before the insert so the stored row carries it.
			appInfo.setCreateTime(System.currentTimeMillis());
			if (db.insert(appInfo) && findAppByServerId(appInfo.getServerId()) == null) {
				DataCache.getInstance().addGame(appInfo);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects cached games whose ApkState is INSTALL, OPEN, UPDATE or INSTALLING, in cache order.
	 */
	public static List listInstalledApps() {
		List installedApps = new ArrayList();
		for (Game downloadItem : (List<Game>) DataCache.getInstance().getGames()) {
			ButtonState itemState = downloadItem.getApkState();
			switch (itemState) {
			case INSTALL:
			case OPEN:
			case UPDATE:
			case INSTALLING:
				installedApps.add(downloadItem);
				break;
			}
		}
		return installedApps;
	}

	/**
	 * Reads a screenshots string as a JSON array of objects and returns their non-empty
	 * screenshot_url values in order. Malformed JSON or an empty array gives null. Entries that
	 * are not objects or that lack a URL are skipped.
	 */
	public static List parseScreenshotUrls(String screenshotsJson) {
		JSONArray list = null;
		try {
			list = new JSONArray(screenshotsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (list == null || list.length() < 1) {
			return null;
		}
		JSONObject obj;
		List screenshots = new ArrayList();
		int size = list.length();
		String url;
		for (int i = 0; i < size; ++i) {
			try {
				obj = list.getJSONObject(i);
				url = obj.optString("screenshot_url");
				if (url == null || ("".equals(url))) {
					continue;
				}
				screenshots.add(url);
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
		}
		return screenshots;
	}

	/**
	 * Persists changes to an already stored Game and stamps its update time with the current
	 * clock. If the database write fails, the previous update time is restored so the in-memory
	 * Game does not claim a save that did not happen.
	 */
	public static void updateAppInfo(Game appInfo) {
		if (appInfo.getLocalId() == -1) {
			throw new AppException(R.string.error_not_saved);
		}
		DatabaseHelper db = AppConfig.getDbHelper();
		long lastUpdateTime = appInfo.getUpdateTime();
		appInfo.setUpdateTime(System.currentTimeMillis());
		try {
			db.update(appInfo, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
			appInfo.setUpdateTime(lastUpdateTime);
		}
	}

	/**
	 * Linear scan of DataCache. parseAppInfoDetail and saveAppInfo both rely on it to keep one
	 * Game per server id.
	 */
	public static Game findAppByServerId(int serverId) {
		for (Game appInfo : (List<Game>) DataCache.getInstance().getGames()) {
			if (appInfo.getServerId() == serverId) {
				return appInfo;
			}
		}
		return null;
	}

	public static boolean hasDownloadedApk(Game appInfo) {
		return AppUtils.isApkMatchingPackage(appInfo.getLocalPath(),
				appInfo.getPackageName());
	}

	/**
	 * Builds the download-count label, with the download_count string as the suffix. Below 50000
	 * the exact number is shown, so 1234 gives "1234" plus the suffix. Below 100000000 the count
	 * is divided by 10000 with integer division and followed by the wan string, so 123456 gives
	 * "12". From 100000000 up it is divided by 100000000, shown to one decimal and followed by the
	 * yi string, so 250000000 gives "2.5". The decimal separator follows the default locale.
	 */
	public static String formatDownloadCount(int count) {
		String downloadCount = AppUtils.getString(
				R.string.download_count);
		if (count < 50000) {
			downloadCount = Integer.toString(count) + downloadCount;
		} else if (count < 100000000) {
			downloadCount = Integer.toString(count / 10000)
					+ AppUtils
							.getString(R.string.wan) + downloadCount;
		} else {
			downloadCount = String.format("%.1f", count / 100000000.0)
					+ AppUtils
							.getString(R.string.yi) + downloadCount;
		}
		return downloadCount;
	}

	/**
	 * Starts a DownloadCountTask on a new thread only while the Game is not yet marked as counted.
	 * The task sets that mark only after the server confirms, so until then each call may start
	 * another request.
	 */
	public static void startDownloadCountUpdate(final Game appInfo) {
		if (!appInfo.isHasDownloaded()) {
			new Thread(
			// increase downloads count
					new DownloadCountTask(appInfo)).start();
		}
	}
}
