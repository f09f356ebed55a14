/*
 * Stand-in for the support library's Fragment. Its manager calls a(Activity), c(Bundle) and
 * onCreateView (which hands on to a(LayoutInflater, ViewGroup, Bundle)) when it is added, then
 * k() and l() as its host resumes and pauses.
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
    n activity;
    View view;
    int containerId;
    boolean resumed;
    private s children;

    /** onAttach */
    public void a(Activity activity) {
    }

    /** onCreate */
    public void c(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onResume */
    public void k() {
    }

    /** onPause */
    public void l() {
    }

    /** onSaveInstanceState */
    public void f(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** getActivity */
    public n b() {
        return activity;
    }

    /** getResources */
    public Resources c() {
        return activity.getResources();
    }

    /** the child fragment manager: its containers are looked up in this fragment's view */
    public s e_() {
        if (children == null) {
            children = new s(this);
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
            k();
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
            l();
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
