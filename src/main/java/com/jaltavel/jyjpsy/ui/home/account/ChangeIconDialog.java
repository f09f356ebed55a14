/*
 * A panel shown inside ProfileFragment's lockable overlay that offers camera capture or picking
 * from the gallery for a new avatar. Either choice starts the matching PictureIntents flow on the
 * fragment's activity. Every click, cancel included, then hides the overlay.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.util.PictureIntents;

class ChangeIconDialog extends LinearLayout implements View.OnClickListener{
	
	@ViewInject(R.id.tvCancel)
	private TextView cancelText;
	@ViewInject(R.id.tvCapture)
	private TextView captureText;
	@ViewInject(R.id.tvSelectFromAlbum)
	private TextView selectFromAlbumText;
	private Context context;
	final ProfileFragment fragment;

	private void openCamera() {
		PictureIntents.startCamera(fragment.getActivity(), 2);
	}
	
	private void bindListeners(Context context) {
		this.context = context;
		cancelText.setOnClickListener(this);
		captureText.setOnClickListener(this);
		selectFromAlbumText.setOnClickListener(this);
	}
	
	private void openAlbum() {
		PictureIntents.pickImage(fragment.getActivity(), 1);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvCapture:
			openCamera();
			break;
		case R.id.tvSelectFromAlbum:
			openAlbum();
			break;
		}
		fragment.lockableLayout.hide();
	}
	
	public ChangeIconDialog(ProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		// The children must be inflated into this layout before ViewUtils.inject, and injection
		// must come before bindListeners, or the three text fields would still be null when their
		// listeners are set.
		inflate(context, R.layout.layout_select_change_icon_method, this);
		ViewUtils.inject(this);
		bindListeners(context);
	}
}
