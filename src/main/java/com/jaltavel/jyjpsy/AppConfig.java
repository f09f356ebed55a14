/*
 * Holds the app's settings and device facts in static fields that the rest of the code reads
 * through getters. init fills them in one pass: it opens the database, loads DataCache from it,
 * reads the token and the four switches through PrefsStore, then reads device ids, package data,
 * storage folders and screen size. It then loads the logged user, starts the version check, and
 * sets initialized last. Each switch setter updates its field and stores the new value as "true"
 * or "false", which init reads back on the next launch.
 */
package com.jaltavel.jyjpsy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jaltavel.jyjpsy.api.UserApi;
import com.jaltavel.jyjpsy.api.VersionApi;
import com.jaltavel.jyjpsy.database.DatabaseHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * App-wide settings and device values, set up once by init on the welcome screen's thread.
 * Calling init again (e.g. from a test) sets everything up anew for the given context.
 */
public class AppConfig {

    private static final String DB_NAME = "jpwb.db";
    // DatabaseUpgrader has a step from version 1, so the schema is version 2.
    private static final int DB_VERSION = 2;
    // Builds for this channel install downloaded games silently (root).
    private static final String SPECIAL_CHANNEL = "rom";

    /**
     * The application context, not the caller's, so this static reference does not keep an
     * activity alive.
     */
    static Context context;
    /**
     * Volatile so a thread that sees true also sees every field init wrote before it.
     */
    static volatile boolean initialized;

    private static DatabaseHelper dbHelper;
    private static String macAddress;
    private static String imei;
    private static String channel;
    private static int versionCode;
    private static String versionName;
    private static String downloadDir;
    private static String jpwbDir;
    private static String cacheDir;
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static float density;
    private static int shortSide;
    private static String token;
    private static boolean autoUpdateInWifi;
    private static boolean downloadOnlyInWifi;
    private static boolean gameUpdateNotification;
    private static boolean systemNotification;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // PrefsStore keeps its values as rows in the app database, so the helper is opened before
        // the token and switches are read below.
        dbHelper = DatabaseHelper.open(context, DB_NAME, DB_VERSION).setDebug(false)
                .setCacheEnabled(true);
        DataCache.load(dbHelper);

        token = PrefsStore.getValue("token");
        // A switch that was never stored takes the default given here, for example true for both
        // notification switches.
        autoUpdateInWifi = readSwitch("auto_update_in_wifi", false);
        downloadOnlyInWifi = readSwitch("download_only_in_wifi", false);
        gameUpdateNotification = readSwitch("game_update_notification", true);
        systemNotification = readSwitch("system_notification", true);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        macAddress = wifi.getConnectionInfo().getMacAddress();
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        } catch (SecurityException e) {
            // Newer systems keep the device id from ordinary apps.
            imei = "";
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            Bundle meta = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing metadata bundle or a missing "channel" entry both give "", and
            // isSpecialChannel is then false.
            Object value = meta == null ? null : meta.get("channel");
            channel = value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File base = context.getExternalFilesDir(null);
        // Each folder path ends with a separator, so callers can append a file name directly.
        downloadDir = makeDir(base, "download");
        jpwbDir = makeDir(base, "update");
        cacheDir = makeDir(base, "cache");

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        // Taking the smaller side makes the value the same in either orientation, for example 1080
        // for both 1080x1920 and 1920x1080.
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);

        UserApi.loadLoggedUser();
        VersionApi.startUpdateCheck();
        // Set only after every field above, so AppUtils.finishIfNotInitialized does not let a
        // screen run on a half-filled config.
        initialized = true;
    }

    private static String makeDir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        // For example, a base of /data/files and the name "cache" give "/data/files/cache/";
        // mkdirs does nothing when the folder already exists.
        return dir.getAbsolutePath() + File.separator;
    }

    private static boolean readSwitch(String key, boolean def) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other stored
        // text reads as false, even when the default is true.
        return Boolean.parseBoolean(PrefsStore.getValueOrDefault(key, Boolean.toString(def)));
    }

    public static DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Device id sent as mac= with the API calls.
     */
    public static String getMacAddress() {
        return macAddress;
    }

    /**
     * The login token.
     *
     * @param orEmpty true gives "" instead of null when nobody is logged in
     */
    public static String getToken(boolean orEmpty) {
        if (token == null) {
            return orEmpty ? "" : null;
        }
        return token;
    }

    /**
     * Sets the login token; null logs out. The server checks the expiry, so it isn't kept.
     *
     * @param persist true keeps the token for later launches
     */
    public static void setToken(String newToken, long expireTime, boolean persist) {
        token = newToken;
        if (persist) {
            // A logout stores "", so the next init reads back "" instead of null, and getToken
            // then returns "" whatever its argument.
            PrefsStore.putValue("token", newToken == null ? "" : newToken);
        }
    }

    public static String getImei() {
        return imei;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isSpecialChannel() {
        return SPECIAL_CHANNEL.equals(channel);
    }

    /**
     * This app's package name; every caller passes true.
     */
    public static String getPackageName(boolean unused) {
        // The argument is ignored.
        return context.getPackageName();
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Read anew on each call, so games installed since the last call are seen.
     */
    public static List getInstalledPackages() {
        // Flags 0 ask for basic package data only, without activities or permissions.
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static String getJpwbDir() {
        return jpwbDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static DateFormat getDateFormat() {
        return dateFormat;
    }

    public static float getDensity() {
        return density;
    }

    public static int getShortSide() {
        return shortSide;
    }

    public static boolean isAutoUpdateInWifi() {
        return autoUpdateInWifi;
    }

    public static void setAutoUpdateInWifi(boolean enabled) {
        autoUpdateInWifi = enabled;
        PrefsStore.putValue("auto_update_in_wifi", Boolean.toString(enabled));
    }

    public static boolean isDownloadOnlyInWifi() {
        return downloadOnlyInWifi;
    }

    public static void setDownloadOnlyInWifi(boolean enabled) {
        downloadOnlyInWifi = enabled;
        PrefsStore.putValue("download_only_in_wifi", Boolean.toString(enabled));
    }

    public static boolean isGameUpdateNotification() {
        return gameUpdateNotification;
    }

    public static void setGameUpdateNotification(boolean enabled) {
        gameUpdateNotification = enabled;
        PrefsStore.putValue("game_update_notification", Boolean.toString(enabled));
    }

    public static boolean isSystemNotification() {
        return systemNotification;
    }

    public static void setSystemNotification(boolean enabled) {
        systemNotification = enabled;
        PrefsStore.putValue("system_notification", Boolean.toString(enabled));
    }
}
