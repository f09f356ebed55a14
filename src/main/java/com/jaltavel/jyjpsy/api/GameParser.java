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
public class GameParser {
	public static Topic findGameById(int serverId) {
		for (Topic game : (List<Topic>) DataCache.getInstance().getTopics()) {
			if (game.getServerId() == serverId) {
				return game;
			}
		}
		return null;
	}

	public static Topic parseGame(JSONObject gameObj, boolean fillAllThenReplace) {
		int gameServerId = gameObj.optInt("serverid");
		if (gameServerId == 0) {
			return null;
		}
		Topic game = findGameById(gameServerId);
		if (game == null) {
			game = new Topic();
			game.setServerId(gameServerId);
		}
		String gameName = gameObj.optString("name");
		if (AppUtils.isNotEmpty(gameName)) {
			game.setName(gameName);
		}
		String pictureUrl = gameObj.optString("picture_url");
		if (AppUtils.isNotEmpty(pictureUrl)) {
			game.setPictureUrl(pictureUrl);
		}
		int gameCount = gameObj.optInt("game_count");
		game.setGameCount(gameCount);
		if (fillAllThenReplace) {
			game.save();
		}
		return game;
	}
}
