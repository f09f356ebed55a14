package com.jaltavel.jyjpsy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.download.DownloadManager;
import com.jaltavel.jyjpsy.service.DownloadService;
import com.jaltavel.jyjpsy.ui.activity.WelcomeActivity;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared helpers. They use the application context kept by AppConfig.init, so they take none.
 */
public final class AppUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String getString(int resId) {
        return AppConfig.context.getString(resId);
    }

    public static int getColor(int resId) {
        return AppConfig.context.getResources().getColor(resId);
    }

    public static void toast(String msg) {
        Toast.makeText(AppConfig.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastResource(int resId) {
        toast(getString(resId));
    }

    /**
     * Blocking GET; call it off the UI thread.
     *
     * @return the body as UTF-8 text, or null on any failure
     */
    public static String getHttp(String url) {
        try {
            return readResponse((HttpURLConnection) new URL(url).openConnection());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking POST of the params: a form body, or multipart/form-data when a file is among them.
     *
     * @return the body as UTF-8 text, or null on any failure
     */
    public static String postRequest(String url, RequestParams params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (params.getFileParams().isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> p : params.getStringParams().entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(urlEncode(p.getKey())).append('=').append(urlEncode(p.getValue()));
                }
                body.write(form.toString().getBytes("UTF-8"));
            } else {
                String boundary = "----jpwb" + System.currentTimeMillis();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                for (Map.Entry<String, String> p : params.getStringParams().entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + p.getKey() + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, File> p : params.getFileParams().entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + p.getKey() + "\"; filename=\"" + p.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(p.getValue());
                    copy(in, body);
                    body.write("\r\n".getBytes("UTF-8"));
                }
                body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An error status makes getInputStream throw.
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(conn.getInputStream(), body);
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies everything and closes the input.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /**
     * @return the UTF-8 URL encoding of the value, or null for null
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AppException(e.getMessage());
        }
    }

    /**
     * Parses a games-list body: a JSON array of game objects.
     *
     * @param fillAllFields as in AppInfoParser.parseAppInfo
     * @return the games, an empty list for "[]", or null when the body is no JSON array
     */
    public static List parseAppList(String json, boolean fillAllFields) {
        if (json == null) {
            return null;
        }
        JSONArray array;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
        List games = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object game = AppInfoParser.parseAppInfo(array.optJSONObject(i), fillAllFields);
            if (game != null) {
                games.add(game);
            }
        }
        return games;
    }

    /**
     * @param packageName the package the APK must have, or null to check only that it is an APK
     */
    public static boolean isApkMatchingPackage(String apkPath, String packageName) {
        if (apkPath == null) {
            return false;
        }
        PackageInfo info = AppConfig.context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && (packageName == null || packageName.equals(info.packageName));
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes the file if there is one; null is allowed.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always there.
            throw new AppException(e.getMessage());
        }
    }

    /**
     * e.g. 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }

    public static String formatDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    public static String formatDateTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ms));
    }

    /**
     * @return s cut to max characters plus "...", or s itself (also null) when it is short enough
     */
    public static String truncate(String s, int max) {
        if (s == null || s.length() <= max) {
            return s;
        }
        return s.substring(0, max) + "...";
    }

    public static int scaleByDensity(int dp) {
        return Math.round(dp * AppConfig.getDensity());
    }

    /**
     * Finishes the activity and opens the welcome screen, which runs init, when AppConfig.init
     * hasn't run in this process (e.g. after the system restarted it on some other screen).
     *
     * @param restart every caller passes true
     * @return true when the activity was finished; the caller then returns from onCreate
     */
    public static boolean finishIfNotInitialized(Activity activity, boolean restart) {
        if (AppConfig.initialized) {
            return false;
        }
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
        activity.finish();
        return true;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focuses the field and shows the keyboard once the screen is up.
     */
    public static void showKeyboardDelayed(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Starts the installed app; does nothing when it has no launcher screen or is gone.
     */
    public static void launchApp(String packageName) {
        Intent intent = AppConfig.context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppConfig.context.startActivity(intent);
        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.context.startActivity(intent);
    }

    /**
     * Applies the network switches: on Wi-Fi, updates start when auto update is on (startAutoUpdates
     * checks that); off Wi-Fi with "download only in Wi-Fi", every download stops.
     */
    public static void autoDownload(Context context) {
        DownloadManager manager = DownloadService.getDownloadManager(context);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            manager.startAutoUpdates();
        } else if (AppConfig.isDownloadOnlyInWifi()) {
            manager.stopAll();
        }
    }
}
