/*
 * Represents a game that is both a catalog entry and a DownloadTask, stored in the game table with
 * serverid unique. It supplies the download machinery with the URL, package name, size and a local
 * APK path generated on first insert. Persistence goes through AppInfoParser instead of
 * EntitySaver. update() stamps updateTime and is called on every download callback. The screenshot
 * list is parsed from a raw string and cached.
 */
package com.jaltavel.jyjpsy.model;

import android.annotation.SuppressLint;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.download.DownloadTask;
import com.jaltavel.jyjpsy.api.AppInfoParser;

import java.util.List;

@Table(name = "game", execAfterTableCreated = "CREATE UNIQUE INDEX game_serverid_index ON game(serverid)")
public class Game extends DownloadTask {

	/**
	 * Starts at -1 and is one of the inputs hashed into the local path by insert().
	 */
	@Column(column = "serverid")
	private int serverId = -1;

	@Column(column = "name")
	private String name;

	@Column(column = "icon_url")
	private String iconUrl;

	@Column(column = "picture_url")
	private String pictureUrl;
	
	/**
	 * Raw form of the screenshot URLs, parsed by AppInfoParser.parseScreenshotUrls into
	 * screenshotList.
	 */
	@Column(column = "screenshots", defaultValue = "")
	private String screenshots;
	
	/**
	 * Cache of the parsed screenshots, filled by setScreenshots or on the first getScreenshotList
	 * call.
	 */
	@Transient
	private List screenshotList = null;
	
	@Column(column = "download_url")
	private String downloadUrl;

	@Column(column = "packagename")
	private String packageName;
	
	@Column(column = "version")
	private String version;
	
	@Column(column = "version_code")
	private int versionCode;
	
	@Column(column = "ranking")
	private int ranking;
	
	@Column(column = "count")
	private int count;

	/**
	 * Serves both as the displayed size and as the DownloadTask total, through the setTotalSize
	 * and getTotalSize overrides.
	 */
	@Column(column = "size")
	private long size;
	
	@Column(column = "requirement")
	private String requirement;
	
	@Column(column = "description")
	private String description;

	@Column(column = "createtime")
	private long createTime;
	
	@Column(column = "openingtime")
	private long openingTime;
	
	@Column(column = "developer")
	private String developer;
	
	@Column(column = "has_detail", defaultValue = "0")
	private boolean hasDetail = false;

	@Column(column = "has_downloaded", defaultValue = "0")
	private boolean hasDownloaded = false;
	
	@Column(column = "updatetime")
	private long updateTime;
	
	@Column(column = "comments_count", defaultValue = "-1")
	private int commentsCount = -1;

	public Game() {
		
	}
	
	public boolean isHasDetail() {
		return hasDetail;
	}

	public String getSizeText() {
		return AppUtils.formatSize(size);
	}

	public int getServerId() {
		return serverId;
	}

	public List getScreenshotList() {
		// Parsed at most once; with empty screenshots and no cached list this returns null, not an
		// empty list.
		if (screenshotList == null && AppUtils.isNotEmpty(screenshots)) {
			screenshotList = AppInfoParser.parseScreenshotUrls(screenshots);
		}
		return screenshotList;
	}

	public boolean isHasDownloaded() {
		return hasDownloaded;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public String getDisplayName(int length) {
		// A length of 0 means no truncation; getName() relies on this to return the full name.
		return length == 0 ? name : AppUtils.truncate(name, length);
	}
	
	@Override
	public void setTotalSize(long totalSize) {
		// DownloadListener calls this on every progress tick, so size follows the size the
		// download reports.
		size = totalSize;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasDownloaded(boolean hasDownloaded) {
		this.hasDownloaded = hasDownloaded;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setRanking(int ranking) {
		// Capped at 5 with no lower bound: 7 becomes 5, and -1 stays -1.
		this.ranking = ranking > 5 ? 5 : ranking;
	}

	public void setOpeningTime(long openingTime) {
		this.openingTime = openingTime;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (o instanceof Game) {
			Game other = (Game)o;
			// games not stored yet (-1) are equal only to themselves
			if (this.localId == other.localId && (this.localId != -1 || this == other)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void save() {
		// A game not yet stored goes through insert(), which sets the local path and saves the app
		// info. A stored game goes through update(), which stamps updateTime and updates the app
		// info.
		if (localId == -1) {
			insert();
		}
		else {
			update();
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	@Override
	public void clearRequest() {
		super.clearRequest();
		// DownloadListener calls this on both success and failure, so the download-count update
		// starts even for failed downloads.
		AppInfoParser.startDownloadCountUpdate(this);
	}

	public void setScreenshots(String screenshots) {
		this.screenshots = screenshots;
		if (AppUtils.isNotEmpty(this.screenshots)) {
			this.screenshotList = AppInfoParser.parseScreenshotUrls(this.screenshots);
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public String getUrl() {
		return downloadUrl;
	}

	@Override
	public void update() {
		// Each progress tick from DownloadListener passes through here, so updateTime changes
		// throughout a download.
		setUpdateTime(System.currentTimeMillis());
		AppInfoParser.updateAppInfo(this);
	}

	@Override
	public long getTotalSize() {
		return size;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public void insert() {
		
		// The path is generated once and kept afterwards. For example, packageName "p", version
		// "1", serverId 3 and url "u" hash the string "p13u", and a null field contributes "null".
		if (localPath == null || localPath.trim().equals("")) {
			localPath = AppConfig.getDownloadDir() + AppUtils.md5(packageName + version + serverId + downloadUrl) + ".apk";
		}
		
		// The path is set before saving, so the stored row includes it.
		AppInfoParser.saveAppInfo(this);
	}

	public String getDownloadCountText() {
		return AppInfoParser.formatDownloadCount(count);
	}

	public long getOpeningTime() {
		return openingTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return getDisplayName(0);
	}

	public int getRanking() {
		return ranking;
	}

	public String getRequirement() {
		return requirement;
	}

	public String getVersion() {
		return version;
	}

}
