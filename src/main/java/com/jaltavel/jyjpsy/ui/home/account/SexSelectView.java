/*
 * Popup row with three sex options. A tap writes the matching code into the owner's sex field,
 * updates the owner's sexText label and then hides the owner's lockableLayout.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;

class SexSelectView extends LinearLayout implements View.OnClickListener {
	private Context context;
	@ViewInject(R.id.tvMale)
	private TextView maleText;
	@ViewInject(R.id.tvFemale)
	private TextView femaleText;
	@ViewInject(R.id.tvSexNone)
	private TextView noneText;
    final ProfileFragment owner;

	public SexSelectView(ProfileFragment owner, Context context) {
		super(context);
        this.owner = owner;
		View.inflate(context, R.layout.layout_select_sex, this);
		// The layout is inflated into this view first, so injection can find the three text views
		// among its children.
		ViewUtils.inject(this);
		bindListeners(context);
	}

	private void bindListeners(Context context) {
		this.context = context;
		maleText.setOnClickListener(this);
		femaleText.setOnClickListener(this);
		noneText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvMale:
			setSexMale();
			break;
		case R.id.tvFemale:
			setSexFemale();
			break;
		case R.id.tvSexNone:
			setSexNone();
			break;
		}
		// The popup is hidden after any tap, including one that matched no case.
		owner.lockableLayout.hide();
	}

	// sex codes: 0 none, 1 male, 2 female
	private void setSexMale() {
		owner.sex = 1;
        owner.sexText.setText(R.string.male);
	}

	private void setSexFemale() {
		owner.sex = 2;
        owner.sexText.setText(R.string.female);
	}

	private void setSexNone() {
		owner.sex = 0;
        owner.sexText.setText(R.string.sex_none);
	}
}
