/*
 * Stand-in for the support library's FragmentManager. A commit runs at once if the activity has
 * started (else in its onStart, as in the library): an added fragment gets its view made and put
 * into its container. A child manager (from Fragment.getChildFragmentManager()) waits for its
 * fragment's view.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final int ADD = 0, REMOVE = 1, REPLACE = 2, SHOW = 3, HIDE = 4;

    private final FragmentActivity host;
    private final Fragment parent;
    private final List added = new ArrayList();
    private final List pending = new ArrayList();
    private boolean started;
    private boolean resumed;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void execute(List ops) {
        if (parent != null ? parent.view == null : !started) {
            pending.addAll(ops);
            return;
        }
        for (Object o : ops) {
            Object[] op = (Object[]) o;
            int what = (Integer) op[0];
            Fragment fragment = (Fragment) op[2];
            if (what == ADD || what == REPLACE) {
                if (what == REPLACE) {
                    for (Object other : new ArrayList(added)) {
                        if (((Fragment) other).containerId == (Integer) op[1]) {
                            remove((Fragment) other);
                        }
                    }
                }
                add((Integer) op[1], fragment);
            } else if (what == REMOVE) {
                remove(fragment);
            } else if (fragment.view != null) {
                fragment.view.setVisibility(what == SHOW ? View.VISIBLE : View.GONE);
            }
        }
    }

    void start() {
        started = true;
        runPending();
    }

    void runPending() {
        List ops = new ArrayList(pending);
        pending.clear();
        execute(ops);
    }

    private void add(int containerId, Fragment fragment) {
        // Adding a fragment that is already added only makes its view visible in this stub; the
        // support library instead throws IllegalStateException for a fragment that is already
        // added.
        if (added.contains(fragment)) {
            // added again: just shown
            if (fragment.view != null) {
                fragment.view.setVisibility(View.VISIBLE);
            }
            return;
        }
        FragmentActivity activity = parent != null ? parent.activity : host;
        ViewGroup container = (ViewGroup) (parent != null ? parent.view.findViewById(containerId)
                : activity.findViewById(containerId));
        added.add(fragment);
        fragment.activity = activity;
        fragment.containerId = containerId;
        fragment.onAttach(activity);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
        fragment.viewCreated();
        if (isResumed()) {
            fragment.resume();
        }
    }

    void remove(Fragment fragment) {
        if (added.remove(fragment)) {
            fragment.pause();
            if (fragment.view != null && fragment.view.getParent() != null) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            fragment.destroyed();
        }
    }

    void removeAll() {
        pending.clear();
        for (Object fragment : new ArrayList(added)) {
            remove((Fragment) fragment);
        }
    }

    private boolean isResumed() {
        return parent != null ? parent.resumed : resumed;
    }

    void dispatchResume() {
        resumed = true;
        for (Object fragment : new ArrayList(added)) {
            ((Fragment) fragment).resume();
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Object fragment : new ArrayList(added)) {
            ((Fragment) fragment).pause();
        }
    }
}
