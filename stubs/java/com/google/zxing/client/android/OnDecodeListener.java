/*
 * Stand-in for the scanner's result listener (the capture screen's handleDecode).
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface OnDecodeListener {
    /** a code was read; barcode is the camera frame scaled by scaleFactor */
    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
