/*
 * Declares a callback that receives download events packed in a Bundle.
 */
package com.jaltavel.jyjpsy.download;

import android.os.Bundle;

public interface BundleCallback {
	void onDownloadEvent(Bundle bundle);
}
