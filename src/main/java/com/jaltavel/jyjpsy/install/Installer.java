/*
 * Installs an APK file by one of two routes. One opens the system package installer. The other,
 * used only on a special channel with background install requested, runs chmod and pm install in a
 * root shell from an InstallTask. installApkIfAllowed is the gate: the file must exist and pass
 * AppUtils.isApkMatchingPackage before either route is taken. Its boolean only says that a route
 * was started; the root route's real outcome reaches the InstallCallback later.
 */
package com.jaltavel.jyjpsy.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class Installer {
	/**
	 * Hands the file URI to whatever activity views the APK MIME type, and returns true without
	 * knowing whether the user goes on to install.
	 */
	static boolean openInstaller(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		return true;
	}

	public static boolean installApk(Context context, String apkPath, InstallCallback listener) {
		return installApkIfAllowed(context, apkPath, listener, true);
	}

	public static boolean installApkIfAllowed(Context context, String apkPath,
			InstallCallback listener, boolean backgroundInstall) {
		if (!AppUtils.fileExists(apkPath)) {
			return false;
		}

		boolean isApk = AppUtils.isApkMatchingPackage(apkPath, null);

		if (!isApk) {
			return false;
		}
		// backgroundInstall has no effect unless AppConfig.isSpecialChannel() is true; otherwise
		// the visible installer is used.
		boolean isSilent = AppConfig.isSpecialChannel() && backgroundInstall;
		return isSilent ? installInBackground(context, apkPath, listener) : openInstaller(context, apkPath);
	}

	// True if the process exits with code 0
	private static boolean waitForSuccess(Process process) {
		// Any nonzero exit code, or an interrupt while waiting, leaves success false.
		int exitCode = -1;
		boolean success = false;
		try {
			exitCode = process.waitFor();
			switch (exitCode) {
				case 0:
					success = true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return success;
	}

	// Writes the commands to a root shell and waits for it to finish
	private static boolean runSuCommands(String... commands) {

		boolean success = false;
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStream os = process.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			// Each command string must carry its own newline, since writeBytes adds none; closing
			// the stream ends su's input so the shell exits and waitFor can return.
			for (String command : commands) {
				dos.writeBytes(command);
			}
			dos.flush();
			dos.close();
			os.close();
			success = waitForSuccess(process);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	static boolean installWithRoot(Context context, String apkPath, InstallCallback listener) {
		// Quote the path so the shell takes it as a single literal argument
		String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
		// chmod 644 lets pm read the file, and -r replaces an already installed package. The
		// result comes only from the shell's exit code, which is the status of the last command
		// run.
		return runSuCommands("chmod 644 " + quotedPath + " \n",
				"LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + quotedPath + " \n");
	}

	private static boolean installInBackground(Context context, String apkPath, InstallCallback listener) {
		InstallTask installTask = new InstallTask(context, apkPath, listener);

		// execute() returns at once, so true means the task was queued, not that the install
		// succeeded.
		installTask.execute();
		return true;
	}
}
