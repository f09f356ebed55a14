/*
 * Stand-in for the support library's ViewPager. Once it is in a window it keeps the pages within
 * the offscreen limit of the current one as children, laid out side by side with the current
 * page in view; a horizontal swipe of a third of its width turns the page.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private final List items = new ArrayList();
    private int current;
    private int limit = 1;
    private final int slop;
    private float downX;
    private boolean dragging;

    /** Stand-in for the support library's ViewPager.OnPageChangeListener. */
    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or onPageScrollStateChanged, which the library
         * calls as pages scroll and as drags start or settle.
         */
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        /** 0 idle, 1 dragging */
        void onPageScrollStateChanged(int state);
    }

    /** a page the adapter made */
    private static class Item {
        final Object object;
        final int position;

        Item(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        this.limit = Math.max(1, limit);
        populate();
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != current) {
            current = item;
            populate();
            requestLayout();
            if (listener != null) {
                listener.onPageSelected(item);
            }
        }
    }

    void dataSetChanged() {
        for (Object item : new ArrayList(items)) {
            if (((Item) item).position >= adapter.getCount()) {
                adapter.destroyItem(this, ((Item) item).position, ((Item) item).object);
                items.remove(item);
            }
        }
        if (current >= adapter.getCount()) {
            current = Math.max(0, adapter.getCount() - 1);
        }
        populate();
        requestLayout();
    }

    /** makes the pages near the current one and drops the others; only while in a window */
    private void populate() {
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        // Unlike the library, this stub never calls the adapter's startUpdate, finishUpdate or
        // setPrimaryItem around these calls.
        boolean[] have = new boolean[adapter.getCount()];
        for (Object o : new ArrayList(items)) {
            Item item = (Item) o;
            if (Math.abs(item.position - current) > limit) {
                adapter.destroyItem(this, item.position, item.object);
                items.remove(item);
            } else {
                have[item.position] = true;
            }
        }
        for (int p = Math.max(0, current - limit); p <= Math.min(have.length - 1, current + limit); p++) {
            if (!have[p]) {
                items.add(new Item(adapter.instantiateItem(this, p), p));
            }
        }
    }

    private int positionOf(View child) {
        for (Object item : items) {
            if (adapter.isViewFromObject(child, ((Item) item).object)) {
                return ((Item) item).position;
            }
        }
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int n = 0; n < getChildCount(); n++) {
            getChildAt(n).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            // Each page spans the full width with no padding, page margin or page-width factor,
            // unlike the library.
            int left = (positionOf(child) - current) * width;
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return adapter != null;
    }

    private void track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && adapter != null && Math.abs(dx) > slop) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                scrollTo((int) -dx, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                scrollTo(0, 0);
                // Only drag distance decides the turn here; the library also turns on a fast
                // fling, and animates the snap back.
                if (Math.abs(dx) > getWidth() / 3) {
                    setCurrentItem(dx < 0 ? current + 1 : current - 1);
                }
            }
            break;
        }
    }
}
