/*
 * Acts as the persistent base for a downloadable item. xUtils column annotations store the path,
 * progress, checksum, flags and two state codes. The live HttpHandler and the listener list are
 * transient. Subclasses supply the URL, sizes, package name and update(). reset() and cancel()
 * stop any running request and move the stored state, and dispatchBundle() passes one download
 * event Bundle to every registered BundleCallback.
 */
package com.jaltavel.jyjpsy.download;

import android.os.Bundle;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;
import com.jaltavel.jyjpsy.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * apkState stores a ButtonState code and downloadState stores an HttpHandler.State code. The
 * getters convert them back, so the setters must be used to keep both valid.
 */
public abstract class DownloadTask extends BaseEntity implements Marker {
	@Column(column = "local_path", defaultValue = "")
	protected String localPath;
	@Column(column = "progress", defaultValue = "0")
	protected long progress;
	/**
	 * The column default 1 is FREE's code.
	 */
	@Column(column = "apk_state", defaultValue = "1")
	protected int apkState;
	@Column(column = "md_5", defaultValue = "")
	protected String md5;
	@Column(column = "auto_resume", defaultValue = "1")
	protected boolean autoResume = true;
	@Column(column = "auto_rename", defaultValue = "0")
	protected boolean autoRename = false;
	/**
	 * New objects start with WAITING's code.
	 */
	@Column(column = "download_state", defaultValue = "0")
	protected int downloadState = HttpHandler.State.WAITING.value();
	/**
	 * This is the in-flight request handle, which is not persisted, so a freshly loaded task has
	 * no request until one is set.
	 */
	@Transient
	protected HttpHandler request = null;
	@Transient
	private List listeners = new ArrayList();

	public String getLocalPath() {
		return localPath;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public abstract void setTotalSize(long totalSize);

	public void dispatchBundle(Bundle bundle) {
		// The raw list is cast on iteration. Null entries are skipped.
		for (BundleCallback listener : (List<BundleCallback>) listeners) {
			if (listener != null) {
				listener.onDownloadEvent(bundle);
			}
		}
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public abstract String getUrl();

	public boolean isAvailable() {
		return true;
	}

	public HttpHandler getRequest() {
		return request;
	}

	public void setRequest(HttpHandler request) {
		this.request = request;
	}

	public long getProgress() {
		return progress;
	}

	public abstract long getTotalSize();

	public abstract String getPackageName();

	public void setDownloadState(HttpHandler.State state) {
		this.downloadState = state.value();
	}

	public HttpHandler.State getDownloadState() {
		return HttpHandler.State.valueOf(downloadState);
	}

	public ButtonState getApkState() {
		return ButtonState.fromCode(apkState);
	}

	public void setApkState(ButtonState state) {
		this.apkState = state.getCode();
	}

	public void addListener(BundleCallback listener) {
		// contains() guards against adding the same listener twice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(BundleCallback listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public abstract void update();

	/**
	 * Stops the request only when isCancelled() is false. It then drops the request, zeroes progress and
	 * goes back to WAITING; cancel() keeps progress and sets CANCELLED instead.
	 */
	public void reset() {
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
		request = null;
		progress = 0;
		downloadState = HttpHandler.State.WAITING.value();
	}

	public void cancel() {
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
		// The handle is dropped after cancelling, so getRequest() returns null. Unlike reset(),
		// progress is kept so the download can resume from it.
		request = null;
		downloadState = HttpHandler.State.CANCELLED.value();
	}

	public void clearRequest() {
		// Drops the reference without cancelling the request or changing downloadState.
		request = null;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}
}
