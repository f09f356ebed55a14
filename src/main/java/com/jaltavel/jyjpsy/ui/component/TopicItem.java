/*
 * Shows one topic as a clickable tile: setTopic fills in a formatted name and loads the topic
 * picture, and a tap anywhere on the tile opens the game list for that topic.
 */
package com.jaltavel.jyjpsy.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Topic;
import com.jaltavel.jyjpsy.util.ImageLoader;
import com.jaltavel.jyjpsy.util.ScaleMode;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;

public class TopicItem extends FrameLayout implements View.OnClickListener{
	
	@ViewInject(R.id.ivTopic)
	private ImageView icon;
	@ViewInject(R.id.tvName)
	private TextView nameText;
	private Context context;
	private Topic topic;

	public TopicItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.layout_topic_list_item, this);
		ViewUtils.inject(this);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reads the topic stored by setTopic, so the tile must be bound before it is tapped; the
		// "topic" string, the server id and the name are passed to GameListActivity.launch.
		GameListActivity.launch(context, "topic", topic.getServerId(),
				topic.getName());
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
		// The topic_name resource is a format string that takes the name first and the game count
		// second.
		String text = String.format(AppUtils.getString(R.string.topic_name), topic.getName(), topic.getGameCount());
		nameText.setText(text);
		ImageLoader.displayImageScaled(icon, topic.getPictureUrl(), ScaleMode.FIT_X);
	}
}
