/*
 * Stand-in for the support library's FragmentActivity: hosts fragments, adds those committed
 * before onStart there, and passes resume and pause on to them.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this, null);
        }
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportFragmentManager().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportFragmentManager().dispatchPause();
    }
}
