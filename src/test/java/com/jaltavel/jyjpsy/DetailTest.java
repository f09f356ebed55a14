/*
 * Checks the game detail screen, its comments and the all-comments list against the shared server.
 * Tests reach a detail by tapping the home tile that names the game, then wait until llDetail
 * becomes visible. Comment counts and seeded comments go straight to the server through get, which
 * uses Proxy.NO_PROXY, so it keeps working after unreachable points the app's proxy at a closed
 * port. Stored data is proven by restarting the app, cutting off the server and finding the same
 * detail and comments.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.view.ScreenshotsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailTest extends AppTestBase {

    /**
     * Has to equal the server's description for the game exactly. Collapsed, the screen shows its
     * first 100 characters plus "...".
     */
    private static final String DESCRIPTION = "Grow a garden by fitting falling blocks into neat rows. Every cleared row"
            + " makes a flower bloom; fill the whole bed before the season ends. Calm music, 300 levels and a relaxed endless mode.";

    @Test
    public void homeTileOpensStoredDetail() {
        Activity detail = openDetail("Block Garden");
        View d = detail.getWindow().getDecorView();
        assertEquals("<<Block Garden", text(d, R.id.tvTitle));
        assertEquals("Block Garden", text(d, R.id.tvName));
        ImageView icon = d.findViewById(R.id.ivIcon);
        // The icon's tag holds the image URL being loaded. Waiting for a drawable shows that the
        // load has finished.
        assertEquals("http://www.gamebox.example/img/icon/g101.png", icon.getTag());
        waitUntil(() -> icon.getDrawable() != null);
        assertEquals("Developer: Leafy Labs", text(d, R.id.tvDeveloper));
        assertEquals("Requires: Android 4.0 or later", text(d, R.id.tvRequirement));
        // The date and size are checked by pattern: any yyyy-MM-dd date, and a size from 300.0 to
        // 399.9 KB.
        assertTrue(text(d, R.id.tvOpeningTime).matches("Updated: \\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(d, R.id.tvSize).matches("Size: 3\\d\\d\\.\\dKB"));
        // A full ranking shows five ranking_star images.
        assertEquals(5, stars(d.findViewById(R.id.grGame)));
        assertEquals(DESCRIPTION.substring(0, 100) + "...", text(d, R.id.tvDescription));
        click(d.findViewById(R.id.tvExpand));
        assertEquals(DESCRIPTION, text(d, R.id.tvDescription));
        assertEquals(string(R.string.collapse), text(d, R.id.tvExpand));
        click(d.findViewById(R.id.tvExpand));
        assertEquals(DESCRIPTION.substring(0, 100) + "...", text(d, R.id.tvDescription));
        // The screenshots view wraps a holder whose first child has one view per screenshot, three
        // for this game.
        ViewGroup shots = (ViewGroup) ((ScreenshotsView) d.findViewById(R.id.ssvGame)).getRefreshableView();
        assertEquals(3, ((ViewGroup) shots.getChildAt(0)).getChildCount());
        // the game's own album: one photo, so no dots (the home album has three)
        assertEquals(View.VISIBLE, d.findViewById(R.id.ifFlipper).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.llDots).getVisibility());

        // pulling down reloads: a comment posted elsewhere meanwhile shows in the count
        int count = count(101) + 1;
        get("add_comment.php?serverid=101&ranking=4&content=elsewhere");
        ((PullToRefreshBase) d.findViewById(R.id.jsvGame)).setRefreshing();
        // The pull reloads the detail. The shown count has to equal the server's count from before
        // plus the one comment posted through get, behind the app's back.
        waitUntil(() -> text(d, R.id.tvCommentsNum).equals(string(R.string.user_comments_num, count)));

        // opened again after a restart with the server out of reach, the detail comes from the database
        Activity home = startApp();
        // The tile is found while the server is still reachable. Only then is the proxy cut, so
        // the detail behind the tap can only come from the database.
        View tile = tile(home, "Block Garden");
        unreachable();
        click(tile);
        Activity again = launch(home);
        View g = again.getWindow().getDecorView();
        // llDetail turns visible only after a successful load, here from the database.
        assertEquals(View.VISIBLE, g.findViewById(R.id.llDetail).getVisibility());
        assertEquals("Developer: Leafy Labs", text(g, R.id.tvDeveloper));
        // The count and top comment written by the earlier refresh were stored, not just shown.
        assertEquals(string(R.string.user_comments_num, count), text(g, R.id.tvCommentsNum));
        assertEquals("elsewhere", text(row(again, 0), R.id.tvComment));
    }

    @Test
    public void unknownOrFailedGameShowsErrorAndCloses() {
        Activity home = startApp();
        // 999 is launched as a server id no game in these tests has. The detail has to toast
        // error_appear and finish.
        GameDetailActivity.launch(home, 999);
        Activity unknown = launch(home);
        waitUntil(unknown::isFinishing);
        assertEquals(string(R.string.error_appear), toast());

        // a home game whose detail can't be fetched: the server is out of reach
        View tile = tile(home, "Sky Runner");
        unreachable();
        // Clearing the first toast keeps the check below from passing on its text.
        ShadowToast.reset();
        click(tile);
        Activity failed = launch(home);
        waitUntil(failed::isFinishing);
        assertEquals(string(R.string.error_appear), toast());
    }

    @Test
    public void detailCommentBoxPostsAndListsOnTop() {
        Activity detail = openDetail("Block Garden");
        View d = detail.getWindow().getDecorView();
        // An empty comment is refused before any request, so the warning is checked at once.
        click(d.findViewById(R.id.btnSubmit));
        assertEquals(string(R.string.warning_comment_is_null), toast());

        // The server's count read before posting, plus the one about to be added.
        int count = count(101) + 1;
        ((EditText) d.findViewById(R.id.etComment)).setText("Three stars from me");
        // The third star sets a ranking of three, which the new row then shows.
        click(d.findViewById(R.id.ivStar3));
        click(d.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.add_comment_success).equals(toast()));
        assertEquals(count, count(101));
        // A successful post empties the comment box.
        assertEquals("", text(d, R.id.etComment));
        assertEquals("Three stars from me", text(row(detail, 0), R.id.tvComment));
        assertEquals(3, stars(row(detail, 0).findViewById(R.id.grComment)));
        assertEquals(string(R.string.user_comments_num, count), text(d, R.id.tvCommentsNum));
        // the list is as tall as all its rows with the dividers between them, so the last shows whole
        ListView rows = (ListView) ((PullToRefreshBase) d.findViewById(R.id.lvComments)).getRefreshableView();
        // Idling lets the list lay out its rows after the new comment was added.
        shadowOf(Looper.getMainLooper()).idle();
        View last = rows.getChildAt(rows.getAdapter().getCount() - 1);
        // The last row has to be laid out and end within the list's height. A row cut off or not
        // laid out fails.
        assertTrue(last != null && last.getBottom() <= rows.getHeight());
    }

    @Test
    public void allCommentsPageTwentyAtATimeAndAddComment() {
        // Twenty-two comments, c1 to c22, are posted directly. count also includes any comments
        // left on this game by earlier tests on the shared server.
        for (int i = 1; i <= 22; i++) {
            get("add_comment.php?serverid=103&ranking=4&content=c" + i);
        }
        int count = count(103);
        Activity detail = openDetail("Tile Merge");
        click(detail.findViewById(R.id.btnMoreComments));
        Activity list = launch(detail);
        View l = list.getWindow().getDecorView();
        PullToRefreshBase pull = (PullToRefreshBase) l.findViewById(R.id.lvComments);
        ListView rows = (ListView) pull.getRefreshableView();
        pull.setRefreshing();
        // The first page holds the 20 newest comments, newest first: c22 at the top down to c3.
        waitUntil(() -> rows.getAdapter().getCount() == 20);
        assertEquals("c22", text(row(list, 0), R.id.tvComment));
        assertEquals("c3", text(row(list, 19), R.id.tvComment));
        assertEquals(string(R.string.user_comments_num, count), text(l, R.id.tvCommentsNum));
        pullUp(pull);
        // The second pull brings in the rest, so the adapter holds every comment the server has.
        waitUntil(() -> rows.getAdapter().getCount() == count);
        pullUp(pull);
        // A third pull finds nothing more and says so.
        waitUntil(() -> string(R.string.no_more_data).equals(toast()));

        click(l.findViewById(R.id.llAddComment));
        // The add-comment screen is started from the list and launched like any other.
        Activity add = launch(list);
        View a = add.getWindow().getDecorView();
        ((EditText) a.findViewById(R.id.etComment)).setText("Written on its own screen");
        click(a.findViewById(R.id.btnSubmit));
        waitUntil(() -> string(R.string.add_comment_success).equals(toast()));
        assertEquals(count + 1, count(103));
        // limit=1 asks for one comment, the newest, which has to be the one just written.
        assertTrue(get("comments.php?serverid=103&limit=1").contains("Written on its own screen"));
    }

    /** Starts the app and taps the first home tile naming the game; waits for its detail. */
    private static Activity openDetail(String name) {
        Activity home = startApp();
        click(tile(home, name));
        Activity detail = launch(home);
        waitUntil(() -> detail.findViewById(R.id.llDetail).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The first home tile that names the game, once the home page shows it. */
    private static View tile(Activity home, String name) {
        // Waits until some TextView shows the name, then climbs from it to the nearest ancestor
        // with a click listener. That ancestor is what a finger would tap.
        waitUntil(() -> find(home.getWindow().getDecorView(), name) != null);
        View tile = find(home.getWindow().getDecorView(), name);
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    /**
     * Returns the first TextView in drawing order whose text equals the given text, or null.
     */
    private static View find(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Counts only the children whose drawable came from ranking_star. Images from other resources
     * add nothing.
     */
    private static int stars(View ranking) {
        int n = 0;
        for (int i = 0; i < ((ViewGroup) ranking).getChildCount(); i++) {
            ImageView star = (ImageView) ((ViewGroup) ranking).getChildAt(i);
            n += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ranking_star ? 1 : 0;
        }
        return n;
    }

    /** The comment row at the position, as the list's adapter draws it. */
    private static View row(Activity activity, int position) {
        // getView with no recycled view builds a fresh row for any position, including rows not
        // yet laid out on screen.
        ListView rows = (ListView) ((PullToRefreshBase) activity.findViewById(R.id.lvComments)).getRefreshableView();
        return rows.getAdapter().getView(position, null, rows);
    }

    /** Scrolls the list to its end, then a finger drags it up by 200 px. */
    private static void pullUp(PullToRefreshBase pull) {
        ListView rows = (ListView) pull.getRefreshableView();
        // Selecting the last item puts the list at its end, and the idle lays it out so the drag
        // starts from there.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // All three events share one down time t.
        long t = SystemClock.uptimeMillis();
        // The finger at x 100 goes from y 400 through 300 to 200, dragging up 200 px.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 200}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            pull.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    /** Points the app's proxy at a closed port. */
    private static void unreachable() {
        // The free port is closed when the try ends, so connections through the proxy to it are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The number of comments the server holds for a game. */
    private static int count(int game) {
        // limit=0 asks for no rows. The total is read from the "count" field, and the assertion
        // fails if the answer lacks it.
        Matcher m = Pattern.compile("\"count\":(\\d+)").matcher(get("comments.php?serverid=" + game + "&limit=0"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static String get(String call) {
        try {
            // Goes straight to the server's port with NO_PROXY, so the proxy properties the tests
            // change do not affect it. Every call is under /api/v1.1/.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/v1.1/" + call)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
