/*
 * Stand-in for the support library's FragmentTransaction of a child manager (s).
 */
package android.support.v4.app;

public class ae extends FragmentTransaction {
    ae(FragmentManager manager) {
        super(manager);
    }

    /** remove */
    public void a(Fragment fragment) {
        op(FragmentManager.REMOVE, 0, fragment);
    }

    /** replace */
    public void b(int containerId, Fragment fragment) {
        op(FragmentManager.REPLACE, containerId, fragment);
    }

    /** commitAllowingStateLoss */
    public int b() {
        return a();
    }
}
