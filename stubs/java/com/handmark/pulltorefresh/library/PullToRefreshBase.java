/*
 * Stand-in for the pull-to-refresh base view: a vertical LinearLayout holding a spinner, the
 * refreshable view (which gets the children added to this view) and another spinner. Pulling
 * the refreshable view down at its top (or up at its bottom, in mode BOTH) by 60dp starts a
 * refresh: the spinner shows and the listener is called; onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase extends LinearLayout {
    public enum Mode {
        PULL_FROM_START, DISABLED, BOTH
    }

    public interface OnRefreshListener {
        /** a refresh started, from either end */
        void onRefresh(PullToRefreshBase refreshView);
    }

    public interface OnRefreshListener2 {
        /** pulled down from the start */
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        /** pulled up from the end */
        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private static final int START = 1, END = 2;

    private final View refreshable;
    private final View header;
    private final View footer;
    private final int slop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private OnRefreshListener2 listener2;
    private boolean refreshing;
    private int pulling;
    private float downY;

    PullToRefreshBase(Context context, AttributeSet attrs, View refreshable) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshable = refreshable;
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        LayoutParams spinner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinner.gravity = Gravity.CENTER_HORIZONTAL;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        super.addView(header, -1, spinner);
        super.addView(refreshable, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, spinner);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getRefreshableView() {
        return refreshable;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshable).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        listener2 = listener;
    }

    /** hides the spinner */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** refreshes from the start as if pulled, unless the mode is DISABLED */
    public void setRefreshing() {
        if (!refreshing && mode != Mode.DISABLED) {
            refresh(START);
        }
    }

    private void refresh(int from) {
        refreshing = true;
        (from == START ? header : footer).setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null && from == START) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return mode != Mode.DISABLED;
    }

    /** follows a pull; true while one goes on */
    private boolean track(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling == 0 && dy > slop && !refreshable.canScrollVertically(-1)) {
                pulling = START;
            } else if (pulling == 0 && dy < -slop && mode == Mode.BOTH && !refreshable.canScrollVertically(1)) {
                pulling = END;
            }
            if (pulling != 0) {
                refreshable.setTranslationY(dy / 2);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            refreshable.setTranslationY(0);
            int from = pulling;
            pulling = 0;
            if (from != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(dy) > 60 * getResources().getDisplayMetrics().density) {
                refresh(from);
            }
            break;
        }
        return pulling != 0;
    }
}
