/*
 * Fetches the newest published version from the server in the background, stores it in the local
 * database and publishes it through JpwbVersion.setInstance. startUpdateCheck runs
 * fetchNewestVersion on a new thread through VersionCheckTask. parseVersion reuses a stored row
 * with the same version_code or creates a new one, and the two finders query that table.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.database.DatabaseHelper;
import com.jaltavel.jyjpsy.model.JpwbVersion;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONObject;

public class VersionApi {

    public static void startUpdateCheck() {
        new Thread(new VersionCheckTask()).start();
    }

    /**
     * Waits five seconds before the request, blocking the calling thread for that time plus the
     * HTTP call. An interrupt is only logged, and the fetch still goes ahead.
     */
    public static void fetchNewestVersion() {
        String text = null;

        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String url = String.format("http://www.gamebox.example/api/v1.1/newest_ver.php?mac=%s&channel_code=%s&packagename=%s",
                AppConfig.getMacAddress(),
                AppConfig.getChannel(),
                AppConfig.getPackageName(true));
        text = AppUtils.getHttp(url);

        JpwbVersion version = parseVersion(text);
        if (version != null) {
            version.save();
        }

        // setInstance runs even when parsing failed, so a failed fetch replaces the published
        // version with null.
        JpwbVersion.setInstance(version);
    }

    /**
     * A missing key, null data or non-JSON text makes a get call or the constructor throw, and the
     * catch returns null rather than a half-filled object.
     */
    public static JpwbVersion parseVersion(String data) {
        JpwbVersion version = null;

        try {
            JSONObject json = new JSONObject(data);
            int versionCode = json.getInt("version_code");
            version = findVersionByCode(versionCode);
            if (version == null) {
                version = new JpwbVersion();
                version.setVersionCode(versionCode);
            }
            version.setDescription(json.getString("description"));
            version.setMinimumVersionCode(json.getInt("minimum_version_code"));
            version.setVersionName(json.getString("version_name"));
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }

        return version;
    }

    /**
     * A DbException is logged and reported as null, the same result as no matching row.
     */
    public static JpwbVersion findVersionByCode(int versionCode) {
        JpwbVersion version = null;

        DatabaseHelper db = AppConfig.getDbHelper();

        try {
            version = (JpwbVersion) db.queryOne(Selector.from(JpwbVersion.class)
                    .where(WhereBuilder.b("version_code", "=", versionCode)));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static JpwbVersion findLatestVersion() {
        DatabaseHelper db = AppConfig.getDbHelper();

        JpwbVersion version = null;

        try {
            version = (JpwbVersion) db.queryOne(Selector.from(JpwbVersion.class).offset(0).limit(1).orderBy("version_code", true));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return version;
    }
}
