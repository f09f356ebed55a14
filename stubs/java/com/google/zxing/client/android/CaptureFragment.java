/*
 * Stand-in for the zxing capture fragment: while resumed it shows the camera preview and decodes
 * each preview frame (NV21, the camera's preview size) with zxing core. The first code read goes
 * to the listener and scanning stops until restartPreviewAfterDelay(delay) restarts it.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public class CaptureFragment extends android.support.v4.app.Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final OnDecodeListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private SurfaceHolder surface;
    private boolean scanning = true;

    public CaptureFragment(OnDecodeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView view = new SurfaceView(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    public void onPause() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    /** scans again after delayMs */
    public void restartPreviewAfterDelay(long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = true;
            }
        }, delayMs);
    }

    private void startPreview() {
        if (camera != null && surface != null) {
            try {
                camera.setPreviewDisplay(surface);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            camera.startPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (!scanning || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        scanning = false;
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        listener.handleDecode(result, barcode, (float) source.getThumbnailWidth() / source.getWidth());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }
}
