/*
 * Pull-to-refresh list that works at both ends and keeps its adapter so measureHeight can size the
 * view to the sum of all its rows.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JpwbListView extends PullToRefreshListView {

	private Context context;

	private ListView listView;
	private ListAdapter adapter;

	public JpwbListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		listView = (ListView) getRefreshableView();

		setMode(PullToRefreshBase.Mode.BOTH);
	}

	// resizes the view to fit all adapter items and returns the new height
	public int measureHeight() {
		if (adapter != null) {
			int count = adapter.getCount();
			if (count >= 1) {
				int totalHeight = 0;
				for (int i = 0; i < count; i++) {
					View itemView = adapter.getView(i, null, this);
					// Passing 0 for both specs measures each row with no constraint, giving its
					// natural height.
					itemView.measure(0, 0);
					totalHeight += itemView.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = getLayoutParams();
				// Dividers fall only between rows, so three rows of 50 pixels with 1-pixel
				// dividers give 150 + 2 = 152.
				params.height = totalHeight + (count - 1) * listView.getDividerHeight();
				setLayoutParams(params);

				return params.height;
			}
		}
		return 0;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The adapter is handed to the inner ListView, and the field keeps it for measureHeight.
		listView.setAdapter(this.adapter);
	}
}
