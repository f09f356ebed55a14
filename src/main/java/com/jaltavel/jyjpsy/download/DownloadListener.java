/*
 * Turns the lifecycle callbacks of one library download request into updates on its DownloadTask.
 * Each callback copies the request's state onto the task and persists it through task.update(),
 * then broadcasts an action bundle through task.dispatchBundle. Success, failure and cancel also
 * take the task out of the DownloadManager's list. A successful download is accepted only if the
 * saved APK matches the task's package name. On a special channel, an accepted download is handed
 * straight to the Installer, whose callbacks reach the task through an InstallEventListener.
 */
package com.jaltavel.jyjpsy.download;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.install.Installer;

/**
 * Every callback first copies the request's state onto the task, then dispatches an action bundle,
 * then forwards to the delegate if one was given. Actions: 1 for onStart(), 2 for onCancelled(), 3
 * for progress, 4 for a finished download and 5 for a failure.
 */
public class DownloadListener extends RequestCallBack {

	/**
	 * Shared with DownloadManager: terminal callbacks call its removeTask, and its context is used
	 * to start installation.
	 */
	final DownloadManager manager;
	/**
	 * Optional caller callback, null when none was given; each callback checks for null before
	 * forwarding.
	 */
	private RequestCallBack delegate;
	private DownloadTask task;
	
	/**
	 * 判断新下载的任务是否是游戏
	 */
	private boolean isGameTask = true;
	
	DownloadListener(DownloadManager dm, DownloadTask downloadTask, RequestCallBack delegate) {
		manager = dm;
		this.delegate = delegate;
		task = downloadTask;
		isGameTask = task instanceof Game;
	}

	@Override
	public void onLoading(long totalSize, long currentSize,
			boolean isUploading) {

		// The task's request can be null, so the state is copied only while a request is attached.
		HttpHandler call = task.getRequest();
		if (call != null) {
			task.setDownloadState(call.getState());
		}
		
		// 更新数据库信息
		task.setTotalSize(totalSize);
		task.setProgress(currentSize);
		task.update();
		task.update();
		
		Bundle bundle = new Bundle();
		bundle.putInt("action", 3);
		bundle.putLong("total", totalSize);
		bundle.putLong("current", currentSize);
		bundle.putBoolean("is_uploading", isUploading);
		// Receivers read progress from the "total" and "current" keys; for example current 250 of
		// total 1000 is 25 percent.
		task.dispatchBundle(bundle);
		
		if (delegate != null) {
			delegate.onLoading(totalSize, currentSize, isUploading);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
		HttpHandler call = task.getRequest();
		if (call != null) {
			task.setDownloadState(call.getState());
			// The state is read before clearRequest because it comes from that request; for a
			// Game, clearRequest also starts a download-count update.
			task.clearRequest();
		}
		task.update();
		
		// 提示下载失败
		AppUtils.toastResource(R.string.download_failure);
		
		Bundle bundle = new Bundle();
		bundle.putInt("action", 5);
		task.dispatchBundle(bundle);
		
		// Failure is terminal: after removal, a later startTask opens a new request instead of
		// reattaching a callback.
		manager.removeTask(task);
		if (delegate != null) {
			delegate.onFailure(error, msg);
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		
		HttpHandler call = task.getRequest();
		if (call != null) {
			task.setDownloadState(call.getState());
			task.clearRequest();
		}
		task.update();
		
		// A download counts as finished only if the file matches the expected package name.
		// Otherwise it is reported exactly like an error, and the delegate receives onFailure(null, null).
		if (AppUtils.isApkMatchingPackage(task.getLocalPath(), task.getPackageName())) {//如果下载完成
			Bundle bundle = new Bundle();
			bundle.putInt("action", 4);
			task.dispatchBundle(bundle);
			
			// The task leaves the manager's list before the delegate and the installer are called.
			manager.removeTask(task);
			
			if (delegate != null) {
				delegate.onSuccess(response);
			}
			
			// Installation starts only when both the channel check and task.isAvailable() pass,
			// and only after the delegate has been notified.
			if (AppConfig.isSpecialChannel()) {
				if (task.isAvailable()) {
					// 直接安装下载结果
					Installer.installApk(manager.context, task.getLocalPath(), new InstallEventListener(manager, task));
				}
			}
		}
		else {
			
			// 提示下载失败
			AppUtils.toastResource(R.string.download_failure);
			
			Bundle bundle = new Bundle();
			bundle.putInt("action", 5);
			task.dispatchBundle(bundle);
			
			manager.removeTask(task);
			
			if (delegate != null) {
				// Delegates must accept a null error and message in this case.
				delegate.onFailure(null, null);
			}
		}
	}

	@Override
	public void onStart() {
		
		HttpHandler call = task.getRequest();
		if (call != null) {
			task.setDownloadState(call.getState());
		}
		// Unlike the other callbacks, onStart does not remove the task from the manager.
		task.update();

		Bundle bundle = new Bundle();
		bundle.putInt("action", 1);
		task.dispatchBundle(bundle);
		
		if (delegate != null) {
			delegate.onStart();
		}
	}

	@Override
	public void onCancelled() {
		
		HttpHandler call = task.getRequest();
		if (call != null) {
			task.setDownloadState(call.getState());
		}
		task.update();
		
		Bundle bundle = new Bundle();
		bundle.putInt("action", 2);
		task.dispatchBundle(bundle);
		
		// removeTask ignores tasks that are not listed, so a task already removed by stopTask
		// causes no error here.
		manager.removeTask(task);

		if (delegate != null) {
			delegate.onCancelled();
		}
	}
}
