/*
 * Stand-in for the support library's FragmentManager as a fragment's child manager (e_()); its
 * transactions are ae.
 */
package android.support.v4.app;

public class s extends FragmentManager {
    s(Fragment parent) {
        super(null, parent);
    }

    @Override
    public ae a() {
        return new ae(this);
    }
}
