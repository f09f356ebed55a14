/*
 * Shows a titled list of games for one server id, using a fragment fed by a list source built from
 * the launching intent's name and id. If the id is missing or 0 the screen shows an error toast
 * and closes before any fragment is added.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.browse.AlbumGameListFragment;
import com.jaltavel.jyjpsy.ui.model.AlbumGameListSource;
import com.jaltavel.jyjpsy.ui.gamelist.GameListSource;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;

public class GameListActivity extends BaseFragmentActivity {

	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;
	/**
	 * Set from the "server_id" extra, where 0 means no valid id.
	 */
	private int serverId;
	private String listName, title;
	private FragmentManager fragmentManager;
	private AlbumGameListFragment gameListFragment;
	private AlbumGameListSource gameListModel;

	/**
	 * These three extra keys must match the keys setupContent reads back.
	 */
	public static void launch(Context context, String name, int serverId,
			String title) {
		Intent intent = new Intent(context, GameListActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("server_id", serverId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		setContentView(R.layout.activity_game_list);
		ViewUtils.inject(this);
		setupContent();
	}

	private void setupContent() {
		// A missing extra defaults to 0, which takes the error path below, so the list name and
		// title are read only for a valid id.
		serverId = getIntent().getExtras().getInt("server_id", 0);
		if (serverId == 0) {
			AppUtils.toastResource(R.string.error_appear);
			finish();
			return;
		}
		listName = getIntent().getExtras().getString("name");
		title = getIntent().getExtras().getString("title");
		header.showTitle(title, true);
		// The list source gets both the list name and the server id; the fragment loads through
		// it.
		gameListModel = new GameListSource(listName, serverId);
		fragmentManager = getSupportFragmentManager();
		gameListFragment = AlbumGameListFragment.newInstance(gameListModel);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.llGameList, gameListFragment);
		fragmentTransaction.commit();

	}

}
