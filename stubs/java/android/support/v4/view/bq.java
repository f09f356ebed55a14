/*
 * Stand-in for the support library's ViewPager.OnPageChangeListener.
 */
package android.support.v4.view;

public interface bq {
    /** onPageScrolled */
    void a(int position, float offset, int offsetPixels);

    /** onPageSelected */
    void a(int position);

    /** onPageScrollStateChanged: 0 idle, 1 dragging */
    void b(int state);
}
