/*
 * Scans QR codes with a zxing CaptureFragment placed inside the lockable layout, and routes each
 * decoded text by the UrlType that UrlParser assigns it. A recognized link is kept in scanResult
 * and resultType and shown in a QrResultPrompt over the scanner. restartScan hides the prompt and
 * resumes scanning after one second; handleResult acts on the stored link and closes the screen.
 * Unrecognized text shows a toast, and the preview resumes after two seconds.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureFragment;
import com.google.zxing.client.android.OnDecodeListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.util.UrlParser;
import com.jaltavel.jyjpsy.util.UrlType;

public class QrScanActivity extends BaseFragmentActivity implements OnDecodeListener {

    @ViewInject(R.id.llLock)
    private LockableLayout lockableLayout;

    private CaptureFragment scanner;
    private String scanResult;
    /**
     * Starts as NONE, so handleResult only finishes the activity if it is called before any
     * decode.
     */
    private UrlType resultType = UrlType.NONE;

    private QrResultPrompt resultPrompt;

    public static void start(Context context) {
        Intent intent = new Intent(context, QrScanActivity.class);
        context.startActivity(intent);
    }

    private void initScanner() {
        // This activity is passed as the decode listener, so each scan reaches handleDecode.
        scanner = new CaptureFragment(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.llLock, scanner).commit();

        // The prompt is created once and reused; setUrl swaps in the link for each scan.
        resultPrompt = new QrResultPrompt(this, this);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        scanResult = rawResult.getText();
        resultType = UrlParser.getUrlType(scanResult);
        // All three link types share the prompt; they differ only in what handleResult does with
        // them.
        switch (resultType) {
            case JPYX8_GAME_URL:
            case JPYX8_URL:
            case URL:
                resultPrompt.setUrl(scanResult);
                lockableLayout.show(resultPrompt);
                break;
            case NONE:
                AppUtils.toastResource(R.string.invalid_qr_code);
                // The preview stays paused for 2000 ms, twice the delay restartScan uses.
                scanner.restartPreviewAfterDelay(2000L);
                break;
        }
    }

    final void restartScan() {
        lockableLayout.hide();
        scanner.restartPreviewAfterDelay(1000L);
    }

    final void handleResult() {
        switch (resultType) {
            case JPYX8_GAME_URL:
                // A game link opens the game detail screen with the id parsed from the scanned
                // text; the other link types go to AppUtils.openUrl.
                GameDetailActivity.launch(this, UrlParser.getGameId(scanResult));
                break;
            case JPYX8_URL:
            case URL:
                AppUtils.openUrl(scanResult);
                break;
        }
        // The activity finishes for every type, including NONE.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_qr_scan);
        ViewUtils.inject(this);

        initScanner();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity, and the key event is still passed to the superclass
            // afterwards.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
