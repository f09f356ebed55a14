/*
 * Stand-in for the pull-to-refresh single listener (OnRefreshListener) under its obfuscated name.
 */
package com.handmark.pulltorefresh.library;

public interface o {
    /** a refresh started, from either end */
    void a(g refreshView);
}
