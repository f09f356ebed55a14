/*
 * Hosts a CommentFragment for writing a comment on the server entry whose id comes in the intent.
 * start() launches the screen for a result with request code 2. setupFragment reads the id; if it
 * is missing, it shows an error toast and finishes. Otherwise it configures the fragment with the
 * id, the listener and the keyboard shown, and attaches it.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.comment.CommentFragment;
import com.jaltavel.jyjpsy.ui.comment.CommentListener;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

public class AddCommentActivity extends BaseFragmentActivity {
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;

	private int serverId;

	private CommentFragment commentFragment;
	/**
	 * Built around this activity and handed to the fragment as its comment listener in
	 * setupFragment.
	 */
	private CommentListener listener = new AddCommentCallback(this);

	public static void start(Activity activity, int serverId) {
		Intent intent = new Intent(activity, AddCommentActivity.class);
		intent.putExtra("serverid", serverId);
		activity.startActivityForResult(intent, 2);
	}

	private void setupFragment() {
		serverId = getIntent().getIntExtra("serverid", -1);
		// -1 is the default for an absent extra, so an intent without serverid ends here.
		if (serverId == -1) {
			AppUtils.toastResource(R.string.error_appear);
			finish();
		} else {

			commentFragment = new CommentFragment();
			commentFragment.setServerId(serverId);
			commentFragment.setCommentListener(listener);
			commentFragment.setShowKeyboard(true);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.llFragment, commentFragment).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}

		setContentView(R.layout.activity_add_comment);
		ViewUtils.inject(this);
		setupFragment();
	}

}
