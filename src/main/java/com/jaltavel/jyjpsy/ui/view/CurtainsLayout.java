/*
 * Vertical, top-aligned container with its own background whose first child is a full-width,
 * content-height image view drawn with a repeating curtain background.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavel.jyjpsy.R;

public class CurtainsLayout extends LinearLayout {

	private Context context;
	private ImageView curtainImage;

	public CurtainsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		setGravity(Gravity.TOP);
		setBackgroundResource(R.drawable.curtains_layout_bk);
		
		curtainImage = new ImageView(context);
		curtainImage.setBackgroundResource(R.drawable.curtains_repeat_bg);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Because this image is added in the constructor, it comes before any children the layout
		// inflater adds from XML, so it stays at the top.
		addView(curtainImage, layoutParams);
	}
}
