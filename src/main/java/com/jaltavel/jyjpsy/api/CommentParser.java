/*
 * Parses comment JSON into Comment objects shared through DataCache's comment list, and reads that
 * list back per game. parseComment reuses the cached Comment with the same server id, so repeated
 * payloads update one object. A localId of -1 marks a Comment not yet stored. saveComment inserts
 * those and adds them to the cache in sorted position, and it updates all others through
 * EntitySaver.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.model.Comment;
import com.jaltavel.jyjpsy.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business Logic
 *
 */
public class CommentParser {
	public static Comment findCommentById(int serverId) {
    	for(Comment comment: (List<Comment>) DataCache.getInstance().getComments()) {
    		if (comment.getServerId() == serverId) {
    			return comment;
    		}
    	}
    	return null;
	}
	/**
	 * Scans the cache in order and keeps the first limit comments of the given game, then sorts
	 * only those by Comment's natural order. A limit of 0 or less returns an empty list.
	 */
	public static List listTopComments(int gameId, int limit) {
		List comments = new ArrayList();
		int size = 0;
		for(Comment comment: (List<Comment>) DataCache.getInstance().getComments()) {
			if (size >= limit) {
				break;
			}
			if (comment.getGameServerId() == gameId) {
				comments.add(comment);
				++size;
			}
		}
		Collections.sort(comments);
		return comments;
	}
	public static List parseCommentList(JSONObject obj, boolean fillAllFields) {
    	
    	if (obj == null) {
    		return null;
    	}
    	
    	// A missing comment_list gives null, while a present but empty one gives an empty list.
    	JSONArray commentArray = obj.optJSONArray("comment_list");
    	if (commentArray == null) {
    		return null;
    	}
    	int size = commentArray.length();
    	List<Comment> comments = new ArrayList<Comment>();
		
		Comment comment;
		
		for (int i = 0; i < size; ++i) {
			obj = commentArray.optJSONObject(i);
			comment = parseComment(obj, fillAllFields);
			if (comment != null) {
				comments.add(comment);
			}
		}
    			
		return comments;
	}
	public static void saveComment(Comment comment) {
    	if (comment.getLocalId() == -1) {
    		EntitySaver.insert(comment);
    		DataCache.getInstance().insertSorted(comment);
    	} else {
    		EntitySaver.update(comment);
    	}
	}
	public static Comment parseComment(JSONObject obj, boolean fillAllFields) {
    	if (obj == null) {
    		return null;
    	}
    	Comment comment;
    	// Both ids default to -1, so a missing field rejects the comment; an id of 0 is accepted.
    	int serverId = obj.optInt("serverid", -1);
    	if (serverId == -1) {
    		return null;
    	}
    	int gameServerId = obj.optInt("game_serverid", -1);
        if (gameServerId == -1) {
        	return null;
        }
        
    	comment = findCommentById(serverId);
		if (comment == null) {
			comment = new Comment();
			comment.setServerId(serverId);
		}
		// Fields are written into a cached Comment even when fillAllFields is false; the flag only
		// decides whether an existing Comment is saved again.
		comment.setGameServerId(gameServerId);
		int ranking = obj.optInt("ranking", 0);
		if (ranking != 0) {
			comment.setRanking(ranking);
		}
		String content = obj.optString("content", null);
		if (AppUtils.isNotEmpty(content)) {
			comment.setContent(content);
		}
		long createTime = obj.optLong("create_time", 0);
		if (createTime != 0) {
			comment.setCreateTime(createTime);
		}
		User author = UserApi.mergeUserFromJson(obj.optJSONObject("author"), fillAllFields);
		if (author == null) {
			// -2 marks a comment without a known author
			comment.setAuthorServerId(-2);
		} else {
		    comment.setAuthorServerId(author.getServerId());
		}
		
		if (fillAllFields || comment.getLocalId() == -1) {
			comment.save();
		}
		return comment;
	}
}
