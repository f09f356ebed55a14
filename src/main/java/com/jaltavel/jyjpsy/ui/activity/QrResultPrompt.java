/*
 * A confirmation view shown after a QR scan. It inflates its layout into itself and injects the
 * URL text and the two buttons. Confirm calls the activity's handleResult and Cancel calls
 * restartScan, while setUrl fills in the scanned text.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;

class QrResultPrompt extends LinearLayout implements View.OnClickListener {
	@ViewInject (R.id.tvUrl) 
	private TextView urlText;
	@ViewInject (R.id.btnCancel) 
	private Button cancelButton;
	@ViewInject (R.id.btnConfirm) 
	private Button confirmButton;
	
	final QrScanActivity activity;
	
	public QrResultPrompt (QrScanActivity act, Context ctx) {
		super(ctx);
		this.activity = act;
		// initViews runs in the constructor so the injected fields are set before setUrl or any
		// click can use them.
		this.initViews(ctx);
	}
	private void initViews(Context ctx) {
		inflate(ctx, R.layout.layout_qr_result_prompt, this);
		ViewUtils.inject(this);
		
		// The buttons are used only after the layout is inflated and ViewUtils.inject(this) has run.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setUrl(String url) {
		this.urlText.setText(url);
	}
	public void onClick(View view) {
		// Clicks from any other view id fall through and are ignored.
		switch (view.getId()) {
		case R.id.btnConfirm:
			activity.handleResult();
			break;
		case R.id.btnCancel:
			activity.restartScan();
			break;
		}
	}
}
