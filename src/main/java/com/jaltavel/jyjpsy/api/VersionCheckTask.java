/*
 * Runnable that performs the delayed version fetch from VersionApi.
 */
package com.jaltavel.jyjpsy.api;

final class VersionCheckTask implements Runnable {

    @Override
    public void run() {
        VersionApi.fetchNewestVersion();
    }
}
