/*
 * Ties one Game's download to a button, a progress bar and two optional text views. bind()
 * registers the controller on the task as a BundleCallback. onDownloadEvent() then routes each
 * action code to one of three places. These are refreshState(), which works out the button state
 * from the installed package and the stored HttpHandler state, SpeedTracker for progress and
 * speed, or InstallStateListener for install results. onClick() acts on the current button state.
 * applyState() writes the new state to the task, relabels the button and notifies the
 * StateCallback. All controllers share one DownloadManager.
 */
package com.jaltavel.jyjpsy.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.service.DownloadService;
import com.jaltavel.jyjpsy.install.InstallCallback;
import com.jaltavel.jyjpsy.install.Installer;

public class DownloadViewController
        implements View.OnClickListener, StateCallback, BundleCallback {
	/**
	 * Shared by all controllers and fetched once through initManager.
	 */
	private static DownloadManager downloadManager = null;
	DownloadTask task;
	private Button button;
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView speedText;
	private StateCallback callback;
	Context context;
	/**
	 * These two pairs of fields hold the previous and the latest sample of time and bytes.
	 * SpeedTracker writes them and turns them into a speed.
	 */
	long lastTimeMs = 0;
	long lastBytes = 0;
	long timeMs = 0;
	long bytes = 0;
	/**
	 * Time of the last bind. It lets bind() skip rebinding the same game when the game has not
	 * been updated since. installApk() sets it to 0 so the next bind redraws.
	 */
	private long lastUpdateMs = 0;
	private InstallCallback stateListener = new InstallStateListener(this);
	private RequestCallBack speedListener = new SpeedTracker(this);
	private Marker taskListener = null;

	private DownloadViewController() {
	}

	/**
	 * The percentage is computed in long before the cast. For example, 2,500,000 of 10,000,000
	 * bytes gives 25. speed is in bytes per second. With an unknown total of 0 or less, only the
	 * bar is zeroed and both texts are left unchanged.
	 */
	void updateProgress(int speed) {
		if (task != null) {
			if (task.getTotalSize() > 0) {
				progressBar.setProgress((int) (task.getProgress() * 100
				        / task.getTotalSize()));
				String progressMessage = AppUtils.formatSize(task.getProgress())
				        + "/" + AppUtils.formatSize(task.getTotalSize());
				setTextIfNotNull(statusText, progressMessage);
				String speedMessage = AppUtils.formatSize(speed) + "/s";
				setTextIfNotNull(speedText, speedMessage);
			} else {
				progressBar.setProgress(0);
			}
		}
	}

	/**
	 * Checks again under the lock, so only the first caller fetches the manager.
	 */
	private static synchronized void initManager(Context context) {
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(context);
		}
	}

	private void setTextIfNotNull(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * PAUSE and RESUME call the callback's startDownload and clear the speed text. FREE, INSTALL,
	 * OPEN and UPDATE call resetDownload. Every other state only stores its code and relabels the
	 * button. callback must be set before this runs.
	 */
	void applyState(ButtonState state) {
		task.setApkState(state);
		button.setText(state.toString());
		switch (state) {
			case PAUSE :
			case RESUME :
				callback.startDownload();
				setTextIfNotNull(speedText, "");
				break;
			case FREE :
			case INSTALL :
			case OPEN :
			case UPDATE :
				callback.resetDownload();
				break;
		}
	}

	public static DownloadViewController create(Game game, Context context,
	        Button button, ProgressBar progressBar, TextView statusText,
	        TextView speedText, StateCallback callback) {
		DownloadViewController controller = null;
		// A null game gives a null controller.
		if (game != null) {
			if (downloadManager == null) {
				initManager(context);
			}
			controller = new DownloadViewController();
			controller.bind(game, context, button, progressBar, statusText,
			        speedText, callback);
		}
		return controller;
	}

	final void prepareInstall() {
		if (task instanceof Game) {
			applyState(ButtonState.INSTALL);
		}
	}

	@Override
	public void startDownload() {
		try {
			downloadManager.startTask(task, null);
			// Once the download starts, the button turns to PAUSE and progress is redrawn with a
			// speed of 0.
			applyState(ButtonState.PAUSE);
			updateProgress(0);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	@Override
	public void onDownloadEvent(Bundle bundle) {
		int action = bundle.getInt("action");
		// Codes 1, 2, 4 and 5 refresh the state and then report start, cancel, success or failure
		// to SpeedTracker. Code 3 carries the loading sizes. Codes 6 to 8 are install start,
		// success and failure. Any other code is ignored.
		switch (action) {
			case 1 :
				refreshState();
				speedListener.onStart();
				break;
			case 4 :
				refreshState();
				speedListener.onSuccess(null);
				break;
			case 5 :
				refreshState();
				speedListener.onFailure(null, null);
				break;
			case 2 :
				refreshState();
				speedListener.onCancelled();
				break;
			case 6 :
				stateListener.onStart();
				break;
			case 7 :
				stateListener.onSuccess();
				break;
			case 8 :
				stateListener.onFailure();
				break;
			case 3 :
				long totalSize = bundle.getLong("total");
				long currentSize = bundle.getLong("current");
				boolean isUploading = bundle.getBoolean("is_uploading");
				speedListener.onLoading(totalSize, currentSize, isUploading);
				break;
		}
	}

	public void bind(Game game, Context context, Button button,
	        ProgressBar progressBar, TextView statusText, TextView speedText,
	        StateCallback callback) {
		// Rebinding the same game is skipped unless the game's update time is later than the last
		// bind.
		if (game == task && game != null
		        && game.getUpdateTime() <= lastUpdateMs) {
			return;
		}
		lastUpdateMs = System.currentTimeMillis();
		// Detaching from the old task stops its events from reaching this controller.
		if (task != null) {
			task.removeListener(this);
		}

		task = game;
		this.button = button;
		this.progressBar = progressBar;
		this.statusText = statusText;
		this.speedText = speedText;
		this.callback = callback;
		this.context = context;
		this.button.setOnClickListener(this);
		task.addListener(this);
		if (task != null) {
			refreshState();
		}
	}

	/**
	 * Detaches from the task, for a screen that closes while the task lives on.
	 */
	public void unbind() {
		if (task != null) {
			task.removeListener(this);
		}
	}

	@Override
	public void resetDownload() {
		applyState(ButtonState.FREE);
	}

	public void pauseDownload() {
		HttpHandler.State state = task.getDownloadState();
		// Only a STARTED or LOADING download is stopped, yet the button always turns to RESUME.
		switch (state) {
			case STARTED :
			case LOADING :
				downloadManager.stopTask(task);
				break;
		}
		applyState(ButtonState.RESUME);
	}

	public void retryDownload() {
		HttpHandler.State state = task.getDownloadState();
		// Only a FAILURE or CANCELLED download is restarted, yet the button always turns to PAUSE.
		switch (state) {
			case FAILURE :
			case CANCELLED :
				downloadManager.restartTask(task, null);
				break;
		}
		applyState(ButtonState.PAUSE);
	}

	public void installApk() {
		boolean success = Installer.installApk(context, task.getLocalPath(),
		        stateListener);
		if (success) {
			// Clearing lastUpdateMs forces the next bind() of the same game to redraw.
			lastUpdateMs = 0L;
		}
	}

	public void openApp() {
		AppUtils.launchApp(task.getPackageName());
	}

	public void updateDownload() {
		try {
			downloadManager.startTask(task, null);

			applyState(ButtonState.PAUSE);
			updateProgress(0);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	public void refreshState() {
		if (task == null) {
			return;
		}
		String packageName = task.getPackageName();
		PackageInfo info = AppInfoParser.findPackageInfo(packageName);
		// An installed package takes priority over the download state. A comparison result of 0 or
		// more gives OPEN, and a negative one gives UPDATE. The task is cast to Game here.
		if (info != null) {
			int result = AppInfoParser.compareVersion(info.versionName,
			        ((Game) task).getVersion());
			if (result >= 0) {
				applyState(ButtonState.OPEN);
			} else {
				applyState(ButtonState.UPDATE);
			}
		} else {
			HttpHandler.State state = task.getDownloadState();
			switch (state) {
				case FAILURE :
				case WAITING :
					applyState(ButtonState.FREE);
					break;
				case STARTED :
				case LOADING :
					// The manager no longer holds a task that is still marked running, so it shows
					// RESUME and saves CANCELLED. The next refresh then goes through the CANCELLED
					// case.
					if (downloadManager.hasTask(task)) {
						applyState(ButtonState.PAUSE);
					} else {
						applyState(ButtonState.RESUME);
						task.setDownloadState(HttpHandler.State.CANCELLED);
						task.update();
					}
					updateProgress(0);
					break;
				case CANCELLED :
					applyState(ButtonState.RESUME);
					updateProgress(0);
					break;
				case SUCCESS :
					// A finished download offers INSTALL only when hasDownloadedApk is true and no
					// install is running. Otherwise the task is reset and started again.
					if (task instanceof Game) {
						Game game = (Game) task;
						if (AppInfoParser.hasDownloadedApk(game)) {
							if (task.getApkState() != ButtonState.INSTALLING) {
								applyState(ButtonState.INSTALL);
							}
						} else {
							task.reset();
							task.update();
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		ButtonState state = task.getApkState();
		// DOWNLOAD, CHARGE, CANCEL, STOP and INSTALLING have no case here, so clicks in those
		// states do nothing.
		switch (state) {
			case FREE :
				startDownload();
				break;
			case PAUSE :
				pauseDownload();
				break;
			case RESUME :
				retryDownload();
				break;
			case INSTALL :
				installApk();
				break;
			case OPEN :
				openApp();
				break;
			case UPDATE :
				updateDownload();
				break;
		}
	}
}
