/*
 * Shows one comment as a row: inflating the item layout lets xUtils injection fill the annotated
 * fields, and setComment then copies the comment author's avatar and nickname, the star ranking,
 * the text and the formatted time into them.
 */
package com.jaltavel.jyjpsy.ui.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Comment;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.ui.view.RoundImageView;

public class CommentItem extends LinearLayout {

	private Context context;
	@ViewInject(R.id.rivIcon)
	private RoundImageView icon;
	@ViewInject(R.id.tvUserName)
	private TextView userNameText;
	@ViewInject(R.id.tvComment)
	private TextView commentText;
	@ViewInject(R.id.tvTime)
	private TextView timeText;
	@ViewInject(R.id.grComment)
	private GameRanking ranking;
	
	private Comment comment;
	private User user;

	public CommentItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating into this view must come before ViewUtils.inject, because injection looks up
		// the annotated ids among the inflated children.
		inflate(context, R.layout.layout_comment_item, this);
		ViewUtils.inject(this);
	}

	public void setComment(Comment comment) {
		this.comment = comment;
		// The author is read without a null check, so each comment passed in needs an author.
		this.user = this.comment.getAuthor();
		this.icon.setUser(this.user);
		this.userNameText.setText(this.user.getNickname());
		this.ranking.setRanking(this.comment.getRanking());
		this.commentText.setText(this.comment.getContent());
		this.timeText.setText(this.comment.getFormattedTime());
	}
}
