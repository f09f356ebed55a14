/*
 * Turns a topic JSON object from the server into a Topic, reusing the cached topic with the same
 * server id when there is one. Name and picture URL change only when the JSON has non-empty
 * values, while the game count is always overwritten.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.model.Topic;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Business Logic
 *
 */
public class TopicParser {
	public static Topic findTopicById(int serverId) {
		for (Topic topic : (List<Topic>) DataCache.getInstance().getTopics()) {
			if (topic.getServerId() == serverId) {
				return topic;
			}
		}
		return null;
	}

	public static Topic parseTopic(JSONObject topicObj, boolean save) {
		int serverId = topicObj.optInt("serverid");
		// optInt gives 0 for a missing or non-numeric "serverid", so such an object yields null.
		if (serverId == 0) {
			return null;
		}
		Topic topic = findTopicById(serverId);
		if (topic == null) {
			topic = new Topic();
			topic.setServerId(serverId);
		}
		// optString gives "" for a missing key, so an absent name leaves the stored one as it is.
		String name = topicObj.optString("name");
		if (AppUtils.isNotEmpty(name)) {
			topic.setName(name);
		}
		String pictureUrl = topicObj.optString("picture_url");
		if (AppUtils.isNotEmpty(pictureUrl)) {
			topic.setPictureUrl(pictureUrl);
		}
		// A missing "game_count" reads as 0 and replaces the stored count.
		int gameCount = topicObj.optInt("game_count");
		topic.setGameCount(gameCount);
		if (save) {
			topic.save();
		}
		return topic;
	}
}
