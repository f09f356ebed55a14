/*
 * Keeps the list of active download tasks and starts, restarts and stops their downloads through
 * xUtils HttpUtils. Each download gets a DownloadListener, which updates the task and removes it
 * from this list on success, failure or cancel. A task is listed from the moment its request is
 * created until such a callback or until stopTask. Building the manager registers the converter
 * that lets tasks persist their HttpHandler.State as an int.
 */
package com.jaltavel.jyjpsy.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.model.Game;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

	/**
	 * Package-private so DownloadListener can pass it to the Installer.
	 */
	Context context;
	/**
	 * Holds no duplicates because addTask checks contains first; contains uses equals, so for a
	 * Game two unsaved instances count as different tasks.
	 */
	private List tasks;

	public DownloadManager(Context context) {
		// Registers the converter for HttpHandler.State when the manager is built. The converter writes
		// and reads that type as an int.
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new DownloadStateConverter(this));
		this.context = context;
		tasks = new ArrayList();
	}

	public void stopAll() {
		// 遍历副本，stopTask 会从列表中移除任务
		for (DownloadTask task : new ArrayList<DownloadTask>((List<DownloadTask>) tasks)) {
			stopTask(task);
		}
	}

	/**
	 * Cancel first, then persist the state, then unlist; removeTask does nothing if a callback has
	 * already removed the task.
	 */
	public void stopTask(DownloadTask task) {
		task.cancel();
		task.update();
		removeTask(task);
	}

	/**
	 * A listed task with a live request only gets the new callback, and no second download starts.
	 * A listed task without a request is stopped and then started anew.
	 */
	public void startTask(DownloadTask task, RequestCallBack listener) {
		if (tasks.contains(task)) {
			HttpHandler call = task.getRequest();
			if (call != null) {
				call.setRequestCallBack(listener);
				return;
			}
			else {
				stopTask(task);
			}
		}
		
		HttpUtils apiClient = new HttpUtils();
		apiClient.configRequestThreadPoolSize(5);
		HttpHandler call = apiClient.download(task.getUrl(), task.getLocalPath(), 
				task.isAutoResume(), task.isAutoRename(), new DownloadListener(this, task, listener));
		task.setRequest(call);
		// The initial state is copied and saved at once, so the stored row reflects the new
		// request before any callback arrives.
		task.setDownloadState(call.getState());
		task.update();
		// The task is listed only after its request is set, so hasTask true normally means a
		// request exists.
		addTask(task);
	}
	
	public void startAutoUpdates() {
		// Runs only when auto-update on Wi-Fi is enabled. It starts each game in UPDATE state with
		// no extra listener, and on a DbException drops that game from the list.
		if (AppConfig.isAutoUpdateInWifi()) {
			for (Game game : (List<Game>) DataCache.getInstance().getGames()) {
				if (game.getApkState() == ButtonState.UPDATE) {
					try {
						startTask(game, null);
					} catch (DbException e) {
						e.printStackTrace();
						tasks.remove(game);
					}
				}
			}
		}
	}

	public void removeTask(DownloadTask task) {
		if (tasks.contains(task)) {
			tasks.remove(task);
		}
	}

	/**
	 * Unlike startTask, this skips the membership check and always opens a new download, replacing
	 * the task's request; addTask still keeps the list free of duplicates.
	 */
	public void restartTask(DownloadTask task, RequestCallBack listener) {
		
		HttpUtils apiClient = new HttpUtils();
		apiClient.configRequestThreadPoolSize(5);
		HttpHandler call = apiClient.download(task.getUrl(), task.getLocalPath(), 
				task.isAutoResume(), task.isAutoRename(), new DownloadListener(this, task, listener));
		task.setRequest(call);
		task.setDownloadState(call.getState());
		task.update();
		addTask(task);
	}

	public void addTask(DownloadTask task) {
		if (!tasks.contains(task)) {
			tasks.add(task);
		}
	}

	/**
	 * Membership uses the task's equals, for example localId for a Game.
	 */
	public boolean hasTask(DownloadTask task) {
		return tasks.contains(task);
	}

}
