/*
 * Checks the QR scanner screen end to end, with no real camera. frame() draws a QR code into a
 * synthetic NV21 preview frame, show() passes that frame to every preview callback registered on
 * the scanner's SurfaceView holder and then runs pending main-thread work, and later() moves the
 * main looper's clock forward so time-based behaviour can be reached. The single test covers three
 * kinds of scanned text in turn: a game-detail URL, an ordinary web page and text that is not a
 * URL.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.activity.HomeActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class QrScanTest extends AppTestBase {

    /** The camera's preview size (Robolectric's camera: 640x480, NV21). */
    private static final int W = 640, H = 480;

    /** A preview frame showing a QR code of the text: grey levels in the NV21 Y plane. */
    private static byte[] frame(String text) throws Exception {
        // A 400x400 matrix fits inside the 640x480 frame at offsets 120 and 40, since
        // 120+400=520≤640 and 40+400=440≤480, so every module lands inside the Y plane.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds a full-size Y plane followed by interleaved VU at half that size: 307200 +
        // 153600 = 460800 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        // Every chroma byte is set to 128, the neutral value, so the frame is pure grey levels
        // over a white background.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Each dark module becomes a black luma byte at row y+40 and column x+120,
                    // which centres the code: (640-400)/2 = 120 and (480-400)/2 = 40.
                    nv21[(y + 40) * W + x + 120] = 0;
                }
            }
        }
        return nv21;
    }

    /** Hands a frame to the preview callback of the camera that the scanner screen shows. */
    private static void show(Activity scan, String text) throws Exception {
        SurfaceView preview = find(scan.findViewById(R.id.llLock));
        // Every callback registered on the fake holder is cast to Camera.PreviewCallback, so this
        // needs the scanner's holder callback to also be the preview callback; the Camera argument
        // is null.
        for (Object callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            ((Camera.PreviewCallback) callback).onPreviewFrame(frame(text), null);
        }
        // Draining the main looper lets the decoded result reach the views before the caller
        // asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first SurfaceView in child order, or null; a view that
     * is not a ViewGroup ends the loop at once.
     */
    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the delayed main-thread tasks that fall due within ms, which is how the test waits out
     * a rescan delay without sleeping.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity scan(HomeActivity home) {
        click(home.findViewById(R.id.llQr));
        return launch(home);
    }

    /**
     * The test treats the lock layout's loading state as "the confirm prompt is showing".
     */
    private static boolean prompting(Activity scan) {
        return ((LockableLayout) scan.findViewById(R.id.llLock)).isLoading();
    }

    @Test
    public void scannedCodesLeadToGameBrowserOrRescan() throws Exception {
        HomeActivity home = startApp();
        Activity scan = scan(home);
        String game = "http://www.gamebox.example/api/v1.1/game_detail.php?serverid=103";
        show(scan, game);
        assertEquals(game, text(scan.findViewById(R.id.llLock), R.id.tvUrl));
        click(scan.findViewById(R.id.btnConfirm));
        assertTrue(scan.isFinishing());
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // serverid=103 in the scanned URL's query becomes the GameServerId extra, so the app opens
        // game detail instead of a browser.
        assertEquals(103, detail.getIntExtra("GameServerId", 0));

        scan = scan(home);
        String page = "https://www.example.org/news?id=7";
        show(scan, page);
        assertEquals(page, text(scan.findViewById(R.id.llLock), R.id.tvUrl));
        click(scan.findViewById(R.id.btnCancel));
        assertFalse(prompting(scan));
        // Showing the same page right after Cancel must not prompt again; only after the looper
        // clock has moved 1000 ms does the next frame prompt.
        show(scan, page);
        assertFalse(prompting(scan));
        later(1000);
        show(scan, page);
        assertTrue(prompting(scan));
        click(scan.findViewById(R.id.btnConfirm));
        Intent browser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());

        scan = scan(home);
        // Toasts from the earlier parts of this test are already counted, so only the increase is
        // checked.
        int toasts = ShadowToast.shownToastCount();
        show(scan, "just some words");
        assertEquals(string(R.string.invalid_qr_code), toast());
        assertFalse(prompting(scan));
        later(2000);
        show(scan, "just some words");
        // Two more toasts: the first invalid frame shows one, and the same text seen again 2000 ms
        // later shows another.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
