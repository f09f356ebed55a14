/*
 * Shows the comment list for one game and offers an entry that opens AddCommentActivity for the
 * game's server id. The game is found through AppInfoParser by the local id passed in the intent.
 * initViews titles the header, builds a CommentListDataSource around this activity and attaches a
 * CommentListFragment fed by it to the list container. An unknown id shows an error toast and
 * finishes.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.comment.CommentListFragment;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.List;

public class CommentListActivity extends BaseFragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;

	@ViewInject(R.id.llAddComment)
	private LinearLayout addCommentView;

	@ViewInject(R.id.lockLayout)
	private LockableLayout lockLayout;

	Game gameInfo;
	List comments;

	private int gameLocalId;

	private CommentListFragment commentListFragment;
	private CommentListDataSource commentSource;
	private FragmentManager fragmentManager;

	public static void start(Context context, int gameLocalId) {
		Intent intent = new Intent(context, CommentListActivity.class);
		intent.putExtra("gameid", gameLocalId);
		context.startActivity(intent);
	}

	private void initViews() {
		// 0 is used when gameid is absent; findAppByLocalId decides what that finds, and a null
		// result ends the screen.
		gameLocalId = getIntent().getIntExtra("gameid", 0);
		gameInfo = AppInfoParser.findAppByLocalId(gameLocalId);
		if (gameInfo == null) {
			AppUtils.toastResource(R.string.error_appear);
			finish();
		} else {
			header.setTitle(gameInfo.getName());
			addCommentView.setOnClickListener(this);
			commentSource = new CommentListDataSource(this);
			commentListFragment = new CommentListFragment(commentSource);

			fragmentManager = getSupportFragmentManager();

			FragmentTransaction ft = fragmentManager.beginTransaction();

			ft.add(R.id.llCommentList, commentListFragment);
			ft.commit();

			// The fragment receives this screen's LockableLayout right after its add is committed.
			commentListFragment.setLockableLayout(lockLayout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAddComment:
			// gameInfo is set before this listener is registered in initViews, so it is non-null
			// here.
			AddCommentActivity.start(this, gameInfo.getServerId());
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}

		setContentView(R.layout.activity_comment_list);
		ViewUtils.inject(this);
		initViews();
	}
}
