/*
 * Exercises game downloads from the home list, the detail screen, My Downloads and auto-update
 * against the shared server. The line helper puts a relay between the app and the server by
 * pointing http.proxyPort at its own socket. The relay records every request head, can send the
 * first request for one path as another path, and can stall that answer after a byte budget, which
 * holds a download half done for pause and resume. Every socket it opens is added to open, and
 * letGo closes them after each test so stalled relay threads end. Stored results are read straight
 * from the app's SQLite database, and installed packages are faked through Robolectric's package
 * manager shadow.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.service.DownloadService;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.activity.HomeActivity;
import com.jaltavel.jyjpsy.ui.view.GameListItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTest extends AppTestBase {
    /**
     * Bytes of body that pass before the relay stalls, so a stalled partial file is exactly this
     * long.
     */
    private static final int CUT = 100000;
    /** Request heads that passed the line. */
    private final List<String> heads = new CopyOnWriteArrayList<>();
    /**
     * Sockets and server sockets to close after the test. It is a CopyOnWriteArrayList because
     * relay threads add to it while letGo may be iterating.
     */
    private final List<Closeable> open = new CopyOnWriteArrayList<>();

    @After
    public void letGo() throws IOException {
        // Closing the line's server socket ends its accept loop. Closing the relayed sockets ends
        // copies that sit stalled at their budget.
        for (Closeable c : open) {
            c.close();
        }
    }

    @Test
    public void detailDownloadShowsProgressPausesResumesWithRangeAndIsStored() throws Exception {
        HomeActivity home = startApp();
        // The first Top rated row is game 101.
        click(rows(home).get(0).findViewById(R.id.llItem));
        View detail = launch(home).findViewById(android.R.id.content);
        Button button = detail.findViewById(R.id.btnDownload);
        waitUntil(() -> label(button).equals(string(R.string.free)));
        Game game = AppInfoParser.findAppByServerId(101);
        File apk = new File(game.getLocalPath());
        // The line is set up before the click, so the first request for the APK is the one that
        // stalls at CUT.
        line("/apk/101.apk", null, CUT);
        click(button);
        assertEquals(string(R.string.pause), label(button));
        // the line stalls after CUT bytes: pause there, then resume
        waitUntil(() -> apk.length() == CUT && game.getDownloadState() == HttpHandler.State.LOADING);
        click(button);
        assertEquals(string(R.string.resume), label(button));
        // Resuming sends a new request. The line's first flag is already spent, so this one passes
        // in full and has to ask for a range starting at CUT.
        click(button);
        waitUntil(() -> label(button).equals(string(R.string.install)));
        assertTrue(heads.stream().anyMatch(h -> h.contains("/apk/101.apk") && h.contains("Range: bytes=" + CUT + "-")));
        String size = AppUtils.formatSize(apk.length());
        // When finished, progress reads the full size over the full size.
        assertEquals(size + "/" + size, text(detail, R.id.tvProgress));
        assertTrue(text(detail, R.id.tvRate).endsWith("B/s"));
        // The stitched file has to match a fresh fetch of the game's URL byte for byte.
        assertArrayEquals(fetch(game.getUrl()), Files.readAllBytes(apk.toPath()));
        // stored: SUCCESS and the whole size; download_change_count.php answered 1
        waitUntil(() -> row(101).equals("5|" + apk.length() + "|1"));
        assertTrue(heads.stream().anyMatch(h -> h.contains("download_change_count.php?serverid=101&")));
    }

    @Test
    public void detailTurningToAnotherGameLeavesTheFirstGamesDownload() throws Exception {
        HomeActivity home = startApp();
        // The home row's button for the same game is kept to see that download finish after the
        // detail has moved to another game.
        Button row = rows(home).get(0).findViewById(R.id.btnDownload);
        click(rows(home).get(0).findViewById(R.id.llItem));
        GameDetailActivity detail = (GameDetailActivity) launch(home);
        Button button = detail.findViewById(R.id.btnDownload);
        waitUntil(() -> label(button).equals(string(R.string.free)));
        click(button);
        // the screen is single-top: Ninja Dash's detail comes to it while Block Garden downloads
        detail.onNewIntent(new Intent(detail, GameDetailActivity.class).putExtra("GameServerId", 110));
        // Waits until the detail shows the new game and, at the same time, the first game's home
        // row has reached install.
        waitUntil(() -> label(detail.findViewById(R.id.tvName)).equals("Ninja Dash") && label(row).equals(string(R.string.install)));
        // The detail's button now follows Ninja Dash, which is not downloaded.
        assertEquals(string(R.string.free), label(button));
    }

    @Test
    public void finishedFileOfAnotherPackageFails() throws Exception {
        HomeActivity home = startApp();
        // Row 7 is Sky Runner, server id 102.
        Button button = rows(home).get(7).findViewById(R.id.btnDownload);
        assertEquals(string(R.string.free), label(button));
        // the network hands over Tile Merge's APK for Sky Runner's
        line("/apk/102.apk", "/apk/103.apk", 0);
        click(button);
        waitUntil(() -> string(R.string.download_failure).equals(toast()));
        // After the failure the button goes back to free.
        assertEquals(string(R.string.free), label(button));
        // The stored row shows progress back at 0 while has_downloaded is 1.
        waitUntil(() -> row(102).equals("0|0|1"));
    }

    @Test
    public void finishedDownloadGoesToTheInstallerAndTheInstalledGameOpens() throws Exception {
        HomeActivity home = startApp();
        // Called only for its wait for all six home sections. The rows it returns are not needed.
        rows(home);
        // Child 2 is the single card, here game 105.
        View card = ((ViewGroup) home.findViewById(R.id.llHomepage)).getChildAt(2);
        Button button = card.findViewById(R.id.btnDownload);
        click(button);
        waitUntil(() -> label(button).equals(string(R.string.install)));
        click(button);
        // A tap on install sends ACTION_VIEW with the APK MIME type and a file URI of the game's
        // local path.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(new File(AppInfoParser.findAppByServerId(105).getLocalPath())), install.getData());
        // the system's installer puts Turbo Lane 1.7.0 on the device; its detail offers to open it
        installed("com.example.turbolane", "1.7.0");
        click(card);
        Button open = launch(home).findViewById(R.id.btnDownload);
        // The reopened detail's button offers to open the installed game.
        waitUntil(() -> label(open).equals(string(R.string.open)));
        click(open);
        // Open starts the launcher activity that installed registered.
        assertEquals(new ComponentName("com.example.turbolane", "com.example.turbolane.Main"),
                shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void myDownloadsShowsDownloadingAndDownloadedGames() throws Exception {
        HomeActivity home = startApp();
        List<GameListItem> rows = rows(home);
        // Castle Tactics (104) will stall at CUT, while Harbor Empire passes in full.
        line("/apk/104.apk", null, CUT);
        Button castle = rows.get(3).findViewById(R.id.btnDownload);
        Button harbor = rows.get(2).findViewById(R.id.btnDownload);
        click(castle);
        click(harbor);
        File part = new File(AppInfoParser.findAppByServerId(104).getLocalPath());
        // Waits until Harbor Empire is finished and Castle Tactics is held at CUT, one game in
        // each tab.
        waitUntil(() -> label(harbor).equals(string(R.string.install)) && part.length() == CUT);
        click(home.findViewById(R.id.rlAccount));
        click(home.findViewById(R.id.llMyDownloads));
        View downloads = launch(home).findViewById(android.R.id.content);
        ViewGroup tabs = downloads.findViewById(R.id.llTabs);
        // Each tab title carries its game count, one downloading and one downloaded.
        assertEquals(string(R.string.downloading_title, 1), label((TextView) tabs.getChildAt(0)));
        assertEquals(string(R.string.downloaded_title, 1), label((TextView) tabs.getChildAt(1)));
        List<GameListItem> listed = find(downloads, GameListItem.class);
        // The downloading game is listed first, then the downloaded one.
        assertEquals(2, listed.size());
        assertEquals("Castle Tactics", text(listed.get(0), R.id.tvName));
        assertEquals("Harbor Empire", text(listed.get(1), R.id.tvName));
        assertEquals(string(R.string.install), label(listed.get(1).findViewById(R.id.btnDownload)));
        // the downloading row pauses its download
        Button pause = listed.get(0).findViewById(R.id.btnDownload);
        assertEquals(string(R.string.pause), label(pause));
        click(pause);
        assertEquals(string(R.string.resume), label(pause));
        // The home row's button for Castle Tactics changes too, so both rows follow the same
        // download task.
        assertEquals(string(R.string.resume), label(castle));
    }

    @Test
    public void autoUpdateOnWifiFetchesGamesInUpdateState() throws Exception {
        // Installed at 1.0.0 before the app starts, so the home row shows update.
        installed("com.example.ninjadash", "1.0.0");
        HomeActivity home = startApp();
        Button ninja = rows(home).get(5).findViewById(R.id.btnDownload);
        assertEquals(string(R.string.update), label(ninja));
        click(home.findViewById(R.id.rlAccount));
        click(home.findViewById(R.id.llSetting));
        Activity settings = launch(home);
        click(settings.findViewById(R.id.llNetSettings));
        Activity net = launch(settings);
        Game game = AppInfoParser.findAppByServerId(110);
        // off Wi-Fi the switch fetches nothing; on Wi-Fi it fetches the update
        click(net.findViewById(R.id.swAutoUpdate));
        assertFalse(DownloadService.getDownloadManager(net).hasTask(game));
        // Toggles back, so that the next toggle, made on Wi-Fi, flips the switch the same way
        // again.
        click(net.findViewById(R.id.swAutoUpdate));
        ConnectivityManager cm = (ConnectivityManager) net.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(net.findViewById(R.id.swAutoUpdate));
        waitUntil(() -> label(ninja).equals(string(R.string.install)));
        // The downloaded file is read as a package archive to check its package name and version.
        PackageInfo apk = net.getPackageManager().getPackageArchiveInfo(game.getLocalPath(), 0);
        assertEquals("com.example.ninjadash 1.5.1", apk.packageName + " " + apk.versionName);
    }

    /** The system has the package installed, with a launcher screen. */
    private static void installed(String pkg, String version) {
        // Registers the package under the given version, plus a pkg.Main activity with a
        // MAIN/LAUNCHER filter, so a launch-intent lookup for the package finds a screen.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The list rows of the home page's last section (Top rated: 101, 105, 109, 104, ...). */
    private static List<GameListItem> rows(HomeActivity home) {
        // Waits for all six home sections, then returns the GameListItem rows of the last one in
        // order.
        ViewGroup page = home.findViewById(R.id.llHomepage);
        waitUntil(() -> page.getChildCount() == 6);
        return find(page.getChildAt(5), GameListItem.class);
    }

    private static String label(TextView view) {
        return view.getText().toString();
    }

    /** download_state|progress|has_downloaded of a stored game. */
    private static String row(int serverId) {
        // Opens the app's jpwb.db read-only by path and closes it after each query. The game's row
        // has to exist already, since the cursor is read right after moveToFirst.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("jpwb.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT download_state, progress, has_downloaded FROM game"
                + " WHERE serverid = ?", new String[] {Integer.toString(serverId)})) {
            c.moveToFirst();
            return c.getInt(0) + "|" + c.getLong(1) + "|" + c.getInt(2);
        } finally {
            db.close();
        }
    }

    private static byte[] fetch(String url) throws IOException {
        // Reads the whole body of the URL.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Puts a line between the app and the server: one request a connection, each head kept; the
     * first request for path is sent for swap instead (if given) and, with cut > 0, its answer
     * stalls after cut bytes of body.
     */
    private void line(String path, String swap, long cut) throws IOException {
        // Listens on a free loopback port with a backlog of 50.
        ServerSocket line = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        open.add(line);
        // Shared by every connection of this line, so only one request is ever swapped or stalled.
        AtomicBoolean first = new AtomicBoolean(true);
        // Each accepted app connection gets its own fresh connection to the server and its own
        // relay thread. The loop ends with an IOException once letGo closes the line.
        new Thread(() -> {
            try {
                while (true) {
                    Socket app = line.accept();
                    Socket srv = new Socket(InetAddress.getLoopbackAddress(), server.port());
                    open.add(app);
                    open.add(srv);
                    new Thread(() -> relay(app, srv, path, swap, cut, first)).start();
                }
            } catch (IOException e) {
                // the line is closed
            }
        }).start();
        // The app now sends its HTTP requests to the line as its proxy.
        System.setProperty("http.proxyPort", Integer.toString(line.getLocalPort()));
    }

    private void relay(Socket app, Socket srv, String path, String swap, long cut, AtomicBoolean first) {
        try {
            // head returns the request up to and including the blank line, leaving any body in the
            // stream.
            String head = head(app.getInputStream());
            heads.add(head);
            // Because of the short-circuit, only a head that contains path uses up the first flag.
            // Other requests leave it set for the one meant.
            boolean mine = head.contains(path) && first.getAndSet(false);
            // ISO_8859_1 turns each char back into the one byte it was read from, so the head goes
            // on byte for byte.
            srv.getOutputStream().write((mine && swap != null ? head.replace(path, swap) : head)
                    .getBytes(StandardCharsets.ISO_8859_1));
            // Any request body goes on to the server on its own thread, without a limit.
            new Thread(() -> copy(app, srv, Long.MAX_VALUE)).start();
            // Adds Connection: close after the status line, so the app does not reuse a connection
            // that relays only one request. For example, "HTTP/1.1 200 OK\r\nContent-Length: 5"
            // becomes "HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 5".
            String answer = head(srv.getInputStream()).replaceFirst("\r\n", "\r\nConnection: close\r\n");
            app.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
            // Only the chosen request's body is cut, and only when cut is above 0.
            copy(srv, app, mine && cut > 0 ? cut : Long.MAX_VALUE);
        } catch (IOException e) {
            // a side hung up
        }
    }

    /** Copies up to budget bytes; when the input ends first, both sides are closed. */
    private static void copy(Socket from, Socket to, long budget) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Each read asks for at most the budget left, so the total never goes past it. With a
            // budget of 100000, twelve full 8192-byte reads leave 1696, and the last read is
            // capped there.
            while (budget > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, budget))) > 0) {
                out.write(buffer, 0, n);
                budget -= n;
            }
        } catch (IOException e) {
            // a side hung up
        }
        // A budget left over means the input ended or failed first, so both sides are closed. A
        // spent budget leaves both open, so the app waits on a stalled answer until letGo closes
        // it.
        if (budget > 0) {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Reads one byte at a time until a blank line, turning each byte into one char. It throws
     * EOFException if the stream ends first, and never reads past the head.
     */
    private static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        while (b.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) {
                throw new EOFException();
            }
            b.append((char) c);
        }
        return b.toString();
    }
}
