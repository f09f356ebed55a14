/*
 * Splash screen. onCreate sets the welcome layout, enables and starts SdkAgent, then starts a
 * background thread that runs WelcomeRunnable. splashHandler is a WelcomeHandler bound to this
 * activity, created along with the instance.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.sdk.core.SdkAgent;
import com.jaltavel.jyjpsy.R;

public class WelcomeActivity extends Activity {
    @SuppressLint("HandlerLeak")
    Handler splashHandler = new WelcomeHandler(this);

    /**
     * Created once per activity instance, since a Java Thread can only be started once.
     */
    private Thread loadThread = new Thread(new WelcomeRunnable(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        SdkAgent.setEnabled(true);
        SdkAgent.start(this);
        loadThread.start();
    }

}
