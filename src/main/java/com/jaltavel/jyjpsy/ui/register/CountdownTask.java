/*
 * Timer task that counts 60 seconds down, posting one message per run to the owner's
 * countdownHandler and cancelling itself once the count is spent.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	private int remainingSeconds = 60;
	final MobileRegisterFragment owner;

	CountdownTask(MobileRegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		// The decrement comes after the value is sent, so the first run sends 60 and the sixtieth
		// sends 1. The sixty-first run finds 0, cancels, and sends the reset.
		if (remainingSeconds <= 0) {
			cancel();
			data.putInt("type", 2);
		} else {
			data.putInt("type", 1);
			data.putInt("remain", remainingSeconds--);
		}
		msg.setData(data);
		owner.countdownHandler.sendMessage(msg);
	}

}
