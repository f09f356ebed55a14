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

    /** add */
    public FragmentTransaction a(int containerId, Fragment fragment) {
        return op(FragmentManager.ADD, containerId, fragment);
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return a(containerId, fragment);
    }

    /** hide */
    public void b(Fragment fragment) {
        op(FragmentManager.HIDE, 0, fragment);
    }

    /** show */
    public void c(Fragment fragment) {
        op(FragmentManager.SHOW, 0, fragment);
    }

    /** commit */
    public int a() {
        manager.execute(ops);
        return 0;
    }

    public int commit() {
        return a();
    }
}
