/*
 * Stand-in for the pull-to-refresh mode under its obfuscated name; PullToRefreshBase.Mode
 * implements it, and its constants are the Mode values.
 */
package com.handmark.pulltorefresh.library;

public interface l {
    PullToRefreshBase.Mode PULL_FROM_START = PullToRefreshBase.Mode.PULL_FROM_START;
    PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;
}
