/*
 * Title bar inflated from a layout and configured by the showHome and title XML attributes.
 * Tapping the title finishes the hosting activity, the search area opens SearchActivity, and the
 * QR area calls QrScanActivity.start. showHome shows the home section in place of the other one,
 * and every title goes through showTitle, which adds the back marker.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.QrScanActivity;
import com.jaltavel.jyjpsy.ui.activity.SearchActivity;

public class JpwbHeader extends RelativeLayout implements View.OnClickListener {

	private Context context;
	@ViewInject(R.id.llTitle)
	private LinearLayout titleLayout;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.rlHome)
	private RelativeLayout homeLayout;
	@ViewInject(R.id.rlOther)
	private RelativeLayout otherLayout;

	@ViewInject(R.id.llSearch)
	private LinearLayout searchLayout;
	@ViewInject(R.id.llQr)
	private LinearLayout qrLayout;

	public JpwbHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		View.inflate(context, R.layout.layout_header, this);
		ViewUtils.inject(this);

		titleLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		qrLayout.setOnClickListener(this);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.JpwbHeader);
		// Home stays hidden unless showHome is true; a missing title attribute gives null, which
		// is shown as the back marker alone.
		boolean showHome = array.getBoolean(R.styleable.JpwbHeader_showHome, false);
		String title = array.getString(R.styleable.JpwbHeader_title);
		// The typed array is recycled as soon as both values are read, since it must not be used
		// after recycle.
		array.recycle();

		if (showHome) {
			showHome();
		}

		showTitle(title == null ? "" : title, true);

	}

	public void showHome() {
		homeLayout.setVisibility(View.VISIBLE);
		otherLayout.setVisibility(View.GONE);
	}

	public void showTitle(int resId, boolean withBackIcon) {
		showTitle(AppUtils.getString(resId), withBackIcon);
	}

	public void showTitle(String title, boolean withBackIcon) {
		String text;
		if (withBackIcon) {
			// With the back marker, a title "Games" is shown as "<<Games"; without it, the text is
			// unchanged.
			text = "<<" + title;
		} else {
			text = title;
		}
		titleText.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llTitle:
			// The activity is finished only when the view's context is an Activity; otherwise a
			// tap on the title does nothing.
			if(context instanceof Activity)
				((Activity)context).finish();
			break;
		case R.id.llSearch:
			Intent intent = new Intent(context, SearchActivity.class);
			context.startActivity(intent);
			break;
		case R.id.llQr:
			QrScanActivity.start(context);
			break;
		}
	}

	public void setTitle(int resId) {
		showTitle(resId, true);
	}

	public void setTitle(String title) {
		showTitle(title, true);
	}
}
