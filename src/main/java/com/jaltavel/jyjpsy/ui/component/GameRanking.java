/*
 * Draws a five-star rating. init builds five image views in a horizontal row, all showing empty
 * stars, and setRanking later switches each one between the filled and the empty star image.
 */
package com.jaltavel.jyjpsy.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavel.jyjpsy.R;

import java.util.ArrayList;
import java.util.List;

public class GameRanking extends LinearLayout {

	private Context context;
	private List stars;
	private int rating;

	public GameRanking(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
		stars = new ArrayList();
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.ranking_no_star);
			// Two pixels of right padding keep neighbouring stars apart.
			iv.setPadding(0, 0, 2, 0);
			addView(iv, layoutParams);
			stars.add(iv);
		}
	}

	public void setRanking(int ranking) {
		rating = ranking;
		
		// Star i is filled when i < rating, so 3 fills stars 0 to 2 and leaves two empty; 0 or
		// less leaves all five empty, and 5 or more fills all five.
		for (int i = 0; i < 5; i++) {
			ImageView iv = (ImageView) stars.get(i);
			if (i < rating) {
				iv.setImageResource(R.drawable.ranking_star);
			} else {
				iv.setImageResource(R.drawable.ranking_no_star);
			}
		}
	}
}
