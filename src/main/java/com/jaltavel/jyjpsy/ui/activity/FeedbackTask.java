/*
 * Sends the user's contact address and feedback text to the server through ResultTask, with both
 * URL-encoded into the query string. A result code of 1 shows a success toast; the feedback_fail
 * string is configured as the task's failure message.
 */
package com.jaltavel.jyjpsy.ui.activity;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.task.ResultTask;

class FeedbackTask extends ResultTask {
	
	final FeedbackActivity activity;
	
	FeedbackTask(FeedbackActivity activity) {
		this.activity = activity;
		String url = String.format("http://www.gameportal.example/api/v1.1/feedback.php?mac=%s&token=%s&contact=%s&advice=%s",
				AppConfig.getMacAddress(),
				AppConfig.getToken(true),
				AppUtils.urlEncode(activity.email),
				AppUtils.urlEncode(activity.feedback));
		configure(url, activity.lockLayout, R.string.feedback_fail);
	}
	
	@Override
	protected void handleResult(Void result) {
		super.handleResult(result);
		if (resultCode == 1) {
			AppUtils.toastResource(R.string.feedback_success);
		}
	}

}
