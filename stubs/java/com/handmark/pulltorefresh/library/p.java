/*
 * Stand-in for the pull-to-refresh two-way listener (OnRefreshListener2).
 */
package com.handmark.pulltorefresh.library;

public interface p {
    /** pulled down from the start */
    void a(g refreshView);

    /** pulled up from the end */
    void b(g refreshView);
}
