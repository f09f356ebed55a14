/*
 * Checks the settings screens that are reached from home through the account and then the settings
 * row. Covered are switches that are saved, survive a restart and take effect on running
 * downloads, and a version check that offers an update and hands the downloaded file to the
 * package installer. The remaining tests cover the home screen offering the version fetched at
 * start until it is cancelled, feedback that needs both fields, and the about screen's version.
 * dialog() only reports an UpdateDialog while its lock layout is loading, so a dialog that has
 * been closed reads as null.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.jaltavel.jyjpsy.api.VersionApi;
import com.jaltavel.jyjpsy.download.DownloadManager;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.model.JpwbVersion;
import com.jaltavel.jyjpsy.service.DownloadService;
import com.jaltavel.jyjpsy.ui.activity.HomeActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.ui.view.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SettingsTest extends AppTestBase {

    @Before
    public void forgetFetchedVersion() {
        // the version fetched at start is kept in a static, which outlives a test
        JpwbVersion.setInstance(null);
    }

    /**
     * The settings screen is two clicks deep: the account row on home, then the settings row;
     * launch returns the screen that the last click started.
     */
    private static Activity settings(HomeActivity home) {
        click(home.findViewById(R.id.rlAccount));
        click(home.findViewById(R.id.llSetting));
        return launch(home);
    }

    private static Activity open(Activity from, int row) {
        click(from.findViewById(row));
        return launch(from);
    }

    private static Switch sw(Activity screen, int id) {
        return (Switch) screen.findViewById(id);
    }

    /** The UpdateDialog the lock layout shows, or null. */
    private static UpdateDialog dialog(Activity screen, int lockId) {
        LockableLayout lock = (LockableLayout) screen.findViewById(lockId);
        List<UpdateDialog> shown = find(lock, UpdateDialog.class);
        // A leftover UpdateDialog inside a lock that is no longer loading counts as no dialog.
        return lock.isLoading() && !shown.isEmpty() ? shown.get(0) : null;
    }

    /**
     * The tests read the dialog's children by position: 0 is the version name, 1 the description,
     * 2 the button that starts the download and 3 the cancel button.
     */
    private static TextView child(UpdateDialog d, int i) {
        return (TextView) d.getChildAt(i);
    }

    @Test
    public void switchesAreStoredKeptAfterRestartAndApplied() {
        HomeActivity home = startApp();
        // The served game list must be loaded first so get(0) below has a game to download.
        waitUntil(() -> !DataCache.getInstance().getGames().isEmpty());
        Activity net = open(settings(home), R.id.llNetSettings);
        assertFalse(sw(net, R.id.swAutoUpdate).isChecked());
        assertFalse(sw(net, R.id.swDownloadInWifi).isChecked());
        // a download runs off Wi-Fi; switching "only on Wi-Fi" on stops it
        DownloadManager downloads = DownloadService.getDownloadManager(net);
        Game game = (Game) DataCache.getInstance().getGames().get(0);
        downloads.addTask(game);
        click(sw(net, R.id.swDownloadInWifi));
        click(sw(net, R.id.swAutoUpdate));
        // Turning on "download only on Wi-Fi" removed the running task at once.
        assertFalse(downloads.hasTask(game));
        Activity notes = open(settings(home), R.id.llNotificationSettings);
        assertTrue(sw(notes, R.id.swGameUpdateNotification).isChecked());
        assertTrue(sw(notes, R.id.swSystemNotification).isChecked());
        click(sw(notes, R.id.swSystemNotification));

        // A second startApp acts as a restart; the values read back are the ones clicked above,
        // and the untouched game-update switch keeps its default of on.
        Activity settings = settings(startApp());
        net = open(settings, R.id.llNetSettings);
        assertTrue(sw(net, R.id.swAutoUpdate).isChecked());
        assertTrue(sw(net, R.id.swDownloadInWifi).isChecked());
        notes = open(settings, R.id.llNotificationSettings);
        assertTrue(sw(notes, R.id.swGameUpdateNotification).isChecked());
        assertFalse(sw(notes, R.id.swSystemNotification).isChecked());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedForTheInstaller() {
        Activity settings = settings(startApp());
        click(settings.findViewById(R.id.rlNewVersion));
        assertEquals(string(R.string.checking_newest_version), toast());
        waitUntil(() -> dialog(settings, R.id.lockLayout) != null);
        UpdateDialog d = dialog(settings, R.id.lockLayout);
        assertEquals("1.1", child(d, 0).getText().toString());
        assertEquals("Faster downloads and a fresh look.", child(d, 1).getText().toString());
        click(child(d, 2));
        // Pressing download closes the dialog straight away, before the file has arrived.
        assertFalse(((LockableLayout) settings.findViewById(R.id.lockLayout)).isLoading());
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The served newer version has code 2, as findVersionByCode(2) below and the versionCode 2
        // case show, and the downloaded file is named after it.
        assertTrue(install.getData().getPath().endsWith("/update/2.apk"));
    }

    @Test
    public void homeOffersTheVersionFetchedAtStartUntilCancelled() {
        // The first start only fetches the version into the static; the second start's home screen
        // then offers it.
        startApp();
        waitUntil(() -> JpwbVersion.getInstance() != null);
        HomeActivity home = startApp();
        UpdateDialog d = dialog(home, R.id.llLock);
        assertEquals("1.1", child(d, 0).getText().toString());
        click(child(d, 3));
        // Cancelling marks the version as cancelled, so a third start no longer shows the dialog.
        assertTrue(VersionApi.findVersionByCode(2).isHasCanceled());
        assertNull(dialog(startApp(), R.id.llLock));
    }

    @Test
    public void installedNewestVersionIsAlreadyNewest() {
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With the installed code equal to the served version's code 2, the check must report that
        // the app is already newest and show no dialog.
        app.versionCode = 2;
        Activity settings = settings(startApp());
        click(settings.findViewById(R.id.rlNewVersion));
        waitUntil(() -> string(R.string.already_newest_version).equals(toast()));
        assertNull(dialog(settings, R.id.lockLayout));
    }

    @Test
    public void feedbackIsStoredAndNeedsBothFields() {
        Activity feedback = open(settings(startApp()), R.id.llFeedback);
        ((TextView) feedback.findViewById(R.id.etFeedback)).setText("More puzzle games");
        click(feedback.findViewById(R.id.btnSubmit));
        // Feedback text alone is rejected with a warning; the email is required as well.
        assertEquals(string(R.string.warning_feedback_null), toast());
        ((TextView) feedback.findViewById(R.id.etEmail)).setText("me@mail.example");
        click(feedback.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.feedback_success).equals(toast()));
        // The server records each submission as "email: text".
        assertEquals("me@mail.example: More puzzle games", server.feedback().get(0));
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        Activity about = open(settings(startApp()), R.id.llAboutUsSettings);
        // The version row shows the android_v label followed directly by the manifest's version
        // name 1.0.
        assertEquals(string(R.string.android_v) + "1.0", text(about.getWindow().getDecorView(), R.id.tvVersion));
    }
}
