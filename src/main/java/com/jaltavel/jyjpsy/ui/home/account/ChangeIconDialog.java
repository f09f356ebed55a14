package com.jaltavel.jyjpsy.ui.home.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.h.a.d;
import com.a.a.k;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.util.PictureIntents;

class ChangeIconDialog extends LinearLayout implements View.OnClickListener{
	
	@d(a = R.id.tvCancel)
	private TextView cancelText;
	@d(a = R.id.tvCapture)
	private TextView captureText;
	@d(a = R.id.tvSelectFromAlbum)
	private TextView selectFromAlbumText;
	private Context context;
	final ProfileFragment fragment;

	private void openCamera() {
		PictureIntents.startCamera(fragment.getActivity(), 2);
	}
	
	private void bindListeners(Context paramContext) {
		context = paramContext;
		cancelText.setOnClickListener(this);
		captureText.setOnClickListener(this);
		selectFromAlbumText.setOnClickListener(this);
	}
	
	private void openAlbum() {
		PictureIntents.pickImage(fragment.getActivity(), 1);
	}
	
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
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
		inflate(context, R.layout.layout_select_change_icon_method, this);
		k.a(this);
		bindListeners(context);
	}
}
