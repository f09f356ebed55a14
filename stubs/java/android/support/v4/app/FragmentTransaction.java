/*
 * Stand-in for the support library's FragmentTransaction: collects operations and runs them
 * on commit.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List ops = new ArrayList();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    FragmentTransaction op(int what, int containerId, Fragment fragment) {
        ops.add(new Object[] { what, containerId, fragment });
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return op(FragmentManager.ADD, containerId, fragment);
    }

    public void replace(int containerId, Fragment fragment) {
        op(FragmentManager.REPLACE, containerId, fragment);
    }

    public void remove(Fragment fragment) {
        op(FragmentManager.REMOVE, 0, fragment);
    }

    public void hide(Fragment fragment) {
        op(FragmentManager.HIDE, 0, fragment);
    }

    public void show(Fragment fragment) {
        op(FragmentManager.SHOW, 0, fragment);
    }

    public int commit() {
        manager.execute(ops);
        // Always 0; the library returns the back-stack id, or a negative number when not added to
        // the back stack.
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
