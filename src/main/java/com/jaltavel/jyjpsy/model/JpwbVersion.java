/*
 * Stores versions of the app itself in the jpwb_version table and keeps one of them as a
 * process-wide current instance.
 */
package com.jaltavel.jyjpsy.model;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.api.VersionApi;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The unique index on version_code lets the table hold at most one row per version code, so
 * inserting a second row with the same code fails.
 */
@Table(name = "jpwb_version", execAfterTableCreated = "CREATE UNIQUE INDEX version_code_index ON jpwb_version(version_code)")
public class JpwbVersion extends BaseEntity {

	private static JpwbVersion instance = null;

	public static void setInstance(JpwbVersion instance) {
		JpwbVersion.instance = instance;
	}

	/**
	 * Loads the instance lazily from VersionApi.findLatestVersion. While that returns null, every
	 * call queries again. setInstance replaces the cached value directly.
	 */
	public static JpwbVersion getInstance() {
		if (instance == null) {
			instance = VersionApi.findLatestVersion();
		}
		return instance;
	}

	@Column(column = "version_code")
	private int versionCode;

	@Column(column = "version_name")
	private String versionName;

	@Column(column = "description")
	private String description;

	@Column(column = "minimum_version_code")
	private int minimumVersionCode;

	/**
	 * Stored as 0 until set, so rows saved before any cancel read false.
	 */
	@Column(column = "has_canceled", defaultValue = "0")
	private boolean hasCanceled = false;

	public String getVersionName() {
		return this.versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setHasCanceled(boolean hasCanceled) {
		this.hasCanceled = hasCanceled;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setMinimumVersionCode(int minimumVersionCode) {
		this.minimumVersionCode = minimumVersionCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public int getMinimumVersionCode() {
		return this.minimumVersionCode;
	}

	/**
	 * Builds the download URL from the device MAC address, this row's version code, the channel
	 * and the package name from AppConfig.
	 */
	public String getDownloadUrl() {
		return String
				.format("http://www.appdownloads.example/api/v1.1/downloadJPWBAPK.php?mac=%s&version_code=%d&channel_code=%s&packagename=%s",
						AppConfig.getMacAddress(), versionCode,
						AppConfig.getChannel(), AppConfig.getPackageName(true));
	}

	/**
	 * Joins the directory and the version code with no separator between them, so version code 42
	 * gives the directory string followed by "42.apk".
	 */
	public String getApkFileName() {
		return AppConfig.getJpwbDir() + this.versionCode + ".apk";
	}

	public boolean isHasCanceled() {
		return this.hasCanceled;
	}

}
