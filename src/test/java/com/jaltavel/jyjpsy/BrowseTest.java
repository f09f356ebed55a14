/*
 * Drives the app's browsing screens end to end under Robolectric against the shared API server,
 * which the app reaches through the proxy settings the base class sets before each test. Each test
 * starts the app with startApp, waits on the main looper for the views that background loads
 * build, then reads their text or taps them and checks the intent each tap sends out. Helpers
 * flatten view trees into "|"-joined text, find list rows by game name, fake pull gestures with
 * touch events, and count scheduled executor threads. Some tests repoint http.proxyPort at a
 * closed port to show that cached data still appears without the server; the base class points it
 * back at the server before the next test.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;
import com.jaltavel.jyjpsy.ui.activity.HomeActivity;
import com.jaltavel.jyjpsy.ui.activity.LoginActivity;
import com.jaltavel.jyjpsy.ui.browse.GameListFragment;
import com.jaltavel.jyjpsy.ui.home.TabPageFactory;
import com.jaltavel.jyjpsy.ui.view.GameListItem;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;
import com.jaltavel.jyjpsy.ui.view.JpwbScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Browsing the store: home sections, categories, topics, game lists, search, the tab lists and the forum. */
public class BrowseTest extends AppTestBase {

    @Test
    public void homeShowsServedSectionsCachesThemAndRefreshes() throws Exception {
        HomeActivity home = startApp();
        ViewGroup page = home.findViewById(R.id.llHomepage);
        // The served home page has six sections: album, grid, single card, scroll row, double
        // columns and list. Waiting for all six means every section is built before any child is
        // indexed below.
        waitUntil(() -> page.getChildCount() == 6);
        // album: three photos, a dot each; it flips every 4 s and wraps from the last to the first
        ViewGroup dots = page.getChildAt(0).findViewById(R.id.llDots);
        assertEquals(3, dots.getChildCount());
        // Waiting for dots 1, 2 and then 0, in that order, shows the album moves one photo at a
        // time and wraps after the third. Each wait allows up to 20 s, well over the 4 s flip.
        waitUntil(() -> activeDot(dots) == 1);
        waitUntil(() -> activeDot(dots) == 2);
        waitUntil(() -> activeDot(dots) == 0);
        // grid, single, scroll row, double columns and list, each with its server's games
        assertEquals("Hot games|More|Block Garden|Sky Runner|Castle Tactics|Turbo Lane|", texts(page.getChildAt(1)));
        assertTrue(texts(page.getChildAt(2)).startsWith("Turbo Lane|Category: Racing|Race through"));
        assertEquals("New releases|Turbo Lane|Block Garden|Ninja Dash|Drift Valley|Sky Runner|Word Orchard|",
                texts(page.getChildAt(3)));
        assertEquals("For girls|More|Word Orchard|Tile Merge|Block Garden|For boys|More|Drift Valley|Pixel Blaster|"
                + "Castle Tactics|", texts(page.getChildAt(4)));
        assertEquals(10, find(page.getChildAt(5), GameListItem.class).size());
        // titles open the whole lists; the single card and list rows open a game's detail
        click(page.getChildAt(1).findViewById(R.id.llTitleBar));
        // assertList takes the next started intent off the activity's queue, so every click has to
        // be checked exactly once before the next click.
        assertList(home, "hot", 202, "Hot games");
        click(page.getChildAt(1).findViewById(R.id.tvMore));
        assertList(home, "hot", 202, "Hot games");
        click(page.getChildAt(3).findViewById(R.id.llTitleBar));
        assertList(home, "new", 204, "New releases");
        // A tap on the single card itself, not on its button, opens that game's detail.
        click(page.getChildAt(2));
        assertDetail(home, 105);
        click(find(page.getChildAt(5), GameListItem.class).get(2).findViewById(R.id.llItem));
        assertDetail(home, 109);
        // The single card's download button is taken as the first Button under that section and
        // has to be on screen.
        assertTrue(find(page.getChildAt(2), Button.class).get(0).isShown());
        // pull to refresh loads the page anew
        JpwbScrollView scroll = home.findViewById(R.id.jsvHomepage);
        View album = page.getChildAt(0);
        // Scheduled executor threads are counted before the refresh. After the refresh the count
        // has to come back to the same value: the old album's timer thread ended and the new
        // album's one took its place.
        long timers = timers();
        scroll.setRefreshing();
        // The refresh has finished only when a new album view stands in the first slot. Checking
        // the count alone would pass before anything was rebuilt.
        waitUntil(() -> page.getChildCount() == 6 && page.getChildAt(0) != album);
        // the old album's flip timer ends with it, the new album's runs
        waitUntil(() -> timers() == timers);
        // a failed load says so and keeps the page
        System.setProperty("http.proxyPort", Integer.toString(deadPort()));
        // The album shown before the failed refresh is kept, so assertSame can prove the page was
        // not rebuilt.
        View shown = page.getChildAt(0);
        scroll.setRefreshing();
        waitUntil(() -> string(R.string.error_get_data_failed).equals(toast()));
        assertSame(shown, page.getChildAt(0));
        // the next start shows the cached page without the server
        HomeActivity again = startApp();
        ViewGroup cached = again.findViewById(R.id.llHomepage);
        // There is no wait here: the cached page is already laid out once startApp returns.
        assertEquals(6, cached.getChildCount());
        assertEquals("Hot games|More|Block Garden|Sky Runner|Castle Tactics|Turbo Lane|", texts(cached.getChildAt(1)));
    }

    @Test
    public void categoryTabShowsCategoriesAndOpensOne() {
        HomeActivity home = startApp();
        click(home.findViewById(R.id.rlCategory));
        GridView grid = home.findViewById(R.id.gvCategories);
        // The category grid fills in after its load, one child per served category, four here.
        waitUntil(() -> grid.getChildCount() == 4);
        assertEquals("Puzzle|Action|Racing|Strategy|", texts(grid));
        // Each category tile gets its own background colour. The second tile's ColorDrawable has
        // to hold the given hex value.
        assertEquals(Color.parseColor("#4FC3F7"), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        ViewGroup album = home.findViewById(R.id.llAlbum);
        // The category tab has its own album with two photos, so it shows two dots.
        assertEquals(2, ((ViewGroup) album.findViewById(R.id.llDots)).getChildCount());
        click(grid.getChildAt(1));
        // Tapping the second tile opens GameListActivity with name "category", that category's
        // server id (2) and its name as the title.
        assertList(home, "category", 2, "Action");
    }

    @Test
    public void topicTabShowsTopicsRefreshesAndOpensOne() {
        HomeActivity home = startApp();
        click(home.findViewById(R.id.rlTopic));
        JpwbListView topics = home.findViewById(R.id.lvTopics);
        // rows unwraps the ListView inside the pull-to-refresh wrapper, so its child count is the
        // number of topic rows on screen.
        waitUntil(() -> rows(topics).getChildCount() == 3);
        assertEquals("Weekend picks (5 games)|Arcade classics (4 games)|Play offline (4 games)|", texts(topics));
        topics.setRefreshing();
        // The first child of the JpwbListView itself is taken as the refresh header. It shows
        // while refreshing and hides once the reload ends.
        View spinner = topics.getChildAt(0);
        assertTrue(spinner.isShown());
        waitUntil(() -> !spinner.isShown());
        // The reload brings back the same three topics, no more and no fewer.
        assertEquals(3, rows(topics).getChildCount());
        click(rows(topics).getChildAt(0));
        assertList(home, "topic", 11, "Weekend picks");
    }

    @Test
    public void gameListShowsAlbumAndGamesPagesAndOpensDetail() {
        HomeActivity home = startApp();
        ViewGroup page = home.findViewById(R.id.llHomepage);
        waitUntil(() -> page.getChildCount() == 6);
        click(page.getChildAt(5).findViewById(R.id.llTitleBar));
        Activity list = launch(home);
        // The header title starts with "<<", like the other pushed screens in these tests.
        assertEquals("<<Top rated", text(list.findViewById(R.id.jhHeader), R.id.tvTitle));
        JpwbListView games = list.findViewById(R.id.jlvGames);
        // names joins only GameListItem names. startsWith is used because later rows may still be
        // filling when the first ones appear.
        waitUntil(() -> names(games).startsWith("Block Garden|Turbo Lane|"));
        // the album comes first, then the games
        assertEquals(2, ((ViewGroup) rows(games).getChildAt(0).findViewById(R.id.llDots)).getChildCount());
        // Eleven adapter items: the album row that comes first plus ten games.
        assertEquals(11, rows(games).getAdapter().getCount());
        // Pulling up at the end asks for the next page. The server has none, so a no_more_data
        // toast appears and the item count stays at 11.
        pullUp(games);
        waitUntil(() -> string(R.string.no_more_data).equals(toast()));
        assertEquals(11, rows(games).getAdapter().getCount());
        // row finds the item by its name anywhere in the list's tree. Its llItem is the part that
        // opens the detail.
        click(row(games, "Pixel Blaster").findViewById(R.id.llItem));
        assertDetail(list, 106);
    }

    @Test
    public void searchListsMatchesAndWarnsOnEmptyOrNoMatch() {
        HomeActivity home = startApp();
        click(home.findViewById(R.id.llSearch));
        Activity search = launch(home);
        EditText keyword = search.findViewById(R.id.etKeyword);
        JpwbListView games = search.findViewById(R.id.jlvGames);
        // "ar" matches three names, listed in the order the server answers.
        keyword.setText("ar");
        click(search.findViewById(R.id.ivSearch));
        waitUntil(() -> rows(games).getChildCount() == 3);
        assertEquals("Block Garden|Word Orchard|Harbor Empire|", names(games));
        // A keyword of only spaces is refused before any request is sent, so the toast is checked
        // at once without waiting.
        keyword.setText("  ");
        click(search.findViewById(R.id.ivSearch));
        assertEquals(string(R.string.error_no_input), toast());
        // A keyword with no match still goes to the server, so the no_search_result toast is
        // waited for.
        keyword.setText("zzz");
        click(search.findViewById(R.id.ivSearch));
        waitUntil(() -> string(R.string.no_search_result).equals(toast()));
    }

    @Test
    public void recommendedNewAndMustHaveListsPageAndCacheTheirFirstPage() throws Exception {
        startApp();
        String[] firsts = { "Block Garden|Turbo Lane|Harbor Empire|", "Turbo Lane|Block Garden|Ninja Dash|",
                "Turbo Lane|Word Orchard|Ninja Dash|" };
        Bundle[] saved = new Bundle[3];
        for (int i = 0; i < 3; i++) {
            // Tab types 1 to 3 are built through TabPageFactory.createTab and hosted on their own,
            // outside HomeActivity.
            GameListFragment tab = GameListFragment.newInstance(TabPageFactory.createTab(i + 1));
            JpwbListView games = host(tab);
            // The lambda needs an effectively final copy of the loop index.
            int first = i;
            waitUntil(() -> names(games).startsWith(firsts[first]));
            // The first page holds ten games. The pull-up that follows finds no second page.
            assertEquals(10, rows(games).getAdapter().getCount());
            pullUp(games);
            waitUntil(() -> string(R.string.no_more_data).equals(toast()));
            saved[i] = new Bundle();
            // onSaveInstanceState stores the tab's type under "adapter_key". The second loop reads
            // that key back to rebuild each tab.
            tab.onSaveInstanceState(saved[i]);
        }
        // rebuilt from the saved type, each shows its cached first page without the server
        System.setProperty("http.proxyPort", Integer.toString(deadPort()));
        // With the proxy at a closed port, each rebuilt tab gets only host's 100 ms of looper
        // time. The ten rows checked at once must therefore come from the cached first page.
        for (int i = 0; i < 3; i++) {
            JpwbListView games = host(GameListFragment.newInstance(
                    TabPageFactory.createTab(saved[i].getInt("adapter_key"))));
            assertEquals(10, rows(games).getAdapter().getCount());
            assertTrue(names(games).startsWith(firsts[i]));
        }
    }

    @Test
    public void forumTabOpensTheForumWithDeviceIdAndToken() {
        HomeActivity home = startApp();
        // Logging in through LoginActivity stores a token, which getToken then returns non-empty.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserId)).setText("alice");
        ((EditText) login.findViewById(R.id.etPassword)).setText("alice123");
        click(login.findViewById(R.id.tvLogin));
        waitUntil(login::isFinishing);
        String token = AppConfig.getToken(true);
        assertFalse(token.isEmpty());
        click(home.findViewById(R.id.rlForum));
        // The forum tab does not open an app screen. It sends ACTION_VIEW with a forum URL whose
        // query carries the device id and the token just read.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.app-host.example/bbs/forum.php?mac=02:00:00:00:00:00&token=" + token,
                intent.getDataString());
    }

    /** Hosts a tab's list the way SearchActivity hosts its search list. */
    private static JpwbListView host(GameListFragment tab) {
        // A bare FragmentActivity hosts the fragment. The commit runs asynchronously, so the
        // looper is idled 100 ms to create the fragment's view before jlvGames is looked up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.jlvGames);
    }

    private static ListView rows(JpwbListView list) {
        // getRefreshableView returns the ListView wrapped by the pull-to-refresh view. Adapter
        // counts and row children come from it.
        return (ListView) list.getRefreshableView();
    }

    /**
     * Only GameListItem rows are read, one tvName each, so album captions and headers are left out
     * of the joined names.
     */
    private static String names(View root) {
        StringBuilder b = new StringBuilder();
        for (GameListItem item : find(root, GameListItem.class)) {
            b.append(text(item, R.id.tvName)).append('|');
        }
        return b.toString();
    }

    /**
     * Returns the first row in drawing order whose name matches exactly. It fails with the name if
     * there is none.
     */
    private static View row(View root, String name) {
        for (GameListItem item : find(root, GameListItem.class)) {
            if (name.equals(text(item, R.id.tvName))) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Live threads of scheduled executors, such as the albums' flip timers. */
    private static long timers() {
        // Counts live threads with any ScheduledThreadPoolExecutor frame on their stack. A stopped
        // executor's thread ends and drops out of the count, so only comparisons between two
        // counts mean anything.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().contains("ScheduledThreadPoolExecutor"))).count();
    }

    /** Pulls the list up at its end, as a finger does. */
    private static void pullUp(JpwbListView list) {
        // Selecting the last row scrolls the list to its end, where the gesture below starts, and
        // the idle lets that layout happen.
        rows(list).setSelection(rows(list).getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drag starts 10 px above the bottom and moves up 200 dp scaled by density. For
        // example, with height 800 and density 1.5, y is 790 and to is 490.
        float x = 10, y = list.getHeight() - 10, to = y - 200 * AppConfig.getDensity();
        // Down, move and up are sent with event times 0, 10 and 20 ms as one continuous gesture on
        // the wrapper.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static void assertList(Activity from, String name, int serverId, String title) {
        // Takes the next started intent off the queue and checks it targets GameListActivity with
        // the given name, server id (0 when the extra is absent) and title.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(serverId, intent.getIntExtra("server_id", 0));
        assertEquals(title, intent.getStringExtra("title"));
    }

    private static void assertDetail(Activity from, int serverId) {
        // Takes the next started intent and checks it opens GameDetailActivity for the given
        // GameServerId (0 when absent).
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(serverId, intent.getIntExtra("GameServerId", 0));
    }

    /**
     * The active dot is the one whose GradientDrawable colour is white. It returns -1 when none
     * is, which never equals an awaited index.
     */
    private static int activeDot(ViewGroup dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable();
            if (((GradientDrawable) dot).getColor().getDefaultColor() == Color.WHITE) {
                return i;
            }
        }
        return -1;
    }

    private static int deadPort() throws Exception {
        // Binding port 0 gets a free port from the system, and the socket is closed on return.
        // Connections to that port are then refused while nothing else takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (TextView t : find(root, TextView.class)) {
            // isShown is false for a view that is hidden itself or has a hidden ancestor. Those,
            // and empty texts, are skipped.
            if (t.isShown() && t.getText().length() > 0) {
                b.append(t.getText()).append('|');
            }
        }
        return b.toString();
    }
}
