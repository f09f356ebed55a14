/*
 * Lists the states of a download button. Each state carries a fixed int code that DownloadTask
 * stores in its apk_state column and turns back into a state through fromCode. toString gives each
 * state's label from string resources, so the button text comes straight from the state.
 */
package com.jaltavel.jyjpsy.download;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

public enum ButtonState {
	DOWNLOAD(0), FREE(1), CHARGE(2), PAUSE(3), CANCEL(4), STOP(5), RESUME(6), INSTALL(
	        7), OPEN(8), UPDATE(9), INSTALLING(10);
	/**
	 * The persisted code. The codes run from 0 to 10 in declaration order and must not be
	 * renumbered, because stored rows depend on them.
	 */
	private int code = 0;

	private ButtonState(int code) {
		this.code = code;
	}

	/**
	 * Any code outside 0 to 10 falls back to FREE. For example, 42 or -1 both give FREE.
	 */
	public static ButtonState fromCode(int code) {
		ButtonState state;
		switch (code) {
			case 0 :
				state = DOWNLOAD;
				break;
			case 1 :
				state = FREE;
				break;
			case 2 :
				state = CHARGE;
				break;
			case 3 :
				state = PAUSE;
				break;
			case 4 :
				state = CANCEL;
				break;
			case 5 :
				state = STOP;
				break;
			case 6 :
				state = RESUME;
				break;
			case 7 :
				state = INSTALL;
				break;
			case 8 :
				state = OPEN;
				break;
			case 9 :
				state = UPDATE;
				break;
			case 10 :
				state = INSTALLING;
				break;
			default :
				state = FREE;
		}
		return state;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		// STOP has no case below, so its label is the empty string.
		String text = "";
		switch (this) {
			case DOWNLOAD :
				text = AppUtils.getString(R.string.download);
				break;
			case FREE :
				text = AppUtils.getString(R.string.free);
				break;
			case CHARGE :
				text = AppUtils.getString(R.string.charge);
				break;
			case PAUSE :
				text = AppUtils.getString(R.string.pause);
				break;
			case CANCEL :
				text = AppUtils.getString(R.string.cancel);
				break;
			case RESUME :
				text = AppUtils.getString(R.string.resume);
				break;
			case INSTALL :
				text = AppUtils.getString(R.string.install);
				break;
			case OPEN :
				text = AppUtils.getString(R.string.open);
				break;
			case UPDATE :
				text = AppUtils.getString(R.string.update);
				break;
			case INSTALLING :
				text = AppUtils.getString(R.string.installing);
				break;
		}
		return text;
	}
}
