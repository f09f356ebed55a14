/*
 * Checks that starting the app reaches the home screen, which fills llHomepage with at least six
 * sections from the server, and that the version code read is 1.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jaltavel.jyjpsy.ui.activity.HomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherReachesHomeShowingServedSections() {
        HomeActivity home = startApp();
        View page = home.findViewById(R.id.llHomepage);
        waitUntil(() -> ((android.view.ViewGroup) page).getChildCount() >= 6);
        assertEquals(1, AppConfig.getVersionCode());
    }
}
