/*
 * Shows the verification-code countdown on a button. A message whose data has "type" 1 writes the
 * remaining seconds onto the button. A message with "type" 2 turns it back into an enabled orange
 * button with its get-code text.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

class CountdownHandler extends Handler {

	private String countdownLabel;
	private Button codeButton;

	/**
	 * Created from onCreateView on the UI thread, so the implicit Handler() binds to that Looper
	 * and messages posted from the timer thread update the button there.
	 */
	CountdownHandler(Button codeButton) {
		countdownLabel = AppUtils.getString(R.string.second);
		this.codeButton = codeButton;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (codeButton != null) {
			Bundle data = msg.getData();
			int type = data.getInt("type", 0);
			switch (type) {
			case 1:
				int remain = data.getInt("remain", 60);
				codeButton.setText(remain
						+ countdownLabel);
				break;
			case 2:
				codeButton.setEnabled(true);
				codeButton.setBackgroundColor(AppUtils.getColor(
						R.color.orange));
				codeButton.setText(R.string.obtain_verification_code);
				break;
			}
		}
	}

}
