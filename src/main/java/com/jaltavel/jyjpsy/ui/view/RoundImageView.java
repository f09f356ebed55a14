package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.util.ImageLoader;

/**
 * A user's avatar clipped to a circle. The anonymous avatar shows until the icon has loaded, and
 * stays for users without one.
 */
public class RoundImageView extends ImageView {

	private Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUser(User user) {
		setImageResource(R.drawable.anonymous);
		ImageLoader.displayImage(this, user.getIconUrl());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
