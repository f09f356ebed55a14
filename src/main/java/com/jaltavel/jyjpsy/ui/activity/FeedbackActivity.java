/*
 * Sends user feedback with a contact email. submit trims both inputs and shows a warning toast if
 * either is empty. Otherwise it hides the keyboard and runs FeedbackTask with this activity,
 * leaving the trimmed values in the feedback and email fields.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseActivity;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

public class FeedbackActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;

	@ViewInject(R.id.etFeedback)
	private EditText feedbackInput;

	@ViewInject(R.id.etEmail)
	private EditText emailInput;

	@ViewInject(R.id.btnSubmit)
	private Button submitButton;

	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;

	String feedback;
	String email;

	public void submit() {
		feedback = feedbackInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();
		// Trimming first means input made only of spaces counts as empty; for example, "   "
		// becomes "" and is rejected.
		if (AppUtils.isEmpty(feedback) || AppUtils.isEmpty(email)) {
			AppUtils.toastResource(R.string.warning_feedback_null);
		} else {
			AppUtils.hideKeyboard(this, emailInput);
			new FeedbackTask(this).execute(new Void[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}

		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);

		header.setTitle(R.string.title_activity_feedback);
		// The button is wired only after injection, and only when setup wasn't cut short.
		submitButton.setOnClickListener(this);
	}
}
