/*
 * Stand-in for the support library's Fragment. Its manager calls onAttach, onCreate and
 * onCreateView when it is added, then onResume and onPause as its host resumes and pauses.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    View view;
    int containerId;
    boolean resumed;
    private FragmentManager children;

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    /** the child fragment manager: its containers are looked up in this fragment's view */
    public FragmentManager getChildFragmentManager() {
        if (children == null) {
            children = new FragmentManager(null, this);
        }
        return children;
    }

    public void n() {
    }

    /** after the view is made: runs the child transactions that waited for it */
    void viewCreated() {
        if (children != null) {
            children.runPending();
        }
    }

    void resume() {
        if (!resumed) {
            resumed = true;
            onResume();
            if (children != null) {
                children.dispatchResume();
            }
        }
    }

    void pause() {
        if (resumed) {
            resumed = false;
            if (children != null) {
                children.dispatchPause();
            }
            onPause();
        }
    }

    /** after removal: the children go too, and a later add starts afresh */
    void destroyed() {
        if (children != null) {
            children.removeAll();
            children = null;
        }
        view = null;
    }
}
