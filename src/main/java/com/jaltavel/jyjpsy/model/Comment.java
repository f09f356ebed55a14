/*
 * Represents a comment on a game, stored in the jpwb_commet table with serverid unique. The author
 * is resolved through UserApi when its server id is set and again on demand, falling back to the
 * shared anonymous user. compareTo orders comments newest first. Saving goes through CommentParser
 * instead of EntitySaver.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.api.UserApi;

@Table(name = "jpwb_commet", execAfterTableCreated = "CREATE UNIQUE INDEX comment_serverid_index ON jpwb_commet(serverid)")
public class Comment extends BaseEntity implements Comparable {

	@Column(column = "serverid")
	private int serverId;

	@Column(column = "author_serverid")
	private int authorServerId;
	
	@Column(column = "game_serverid")
	private int gameServerId;
	
	@Column(column = "create_time")
	private long createTime;
	
	@Column(column = "content")
	private String content;
	
	/**
	 * 评论所属的用户，暂时不保存到数据库内，缓存起来供读取
	 */
	@Transient
	private User author = null;
	
	@Column(column = "ranking")
	private int ranking;
	
	public Comment() {
		
	}
	
	public int getServerId() {
		return serverId;
	}
	
	/**
	 * 比较两条评论的创建时间。
	 * @param other 需要进行比较的另一条评论
	 * @return	-1:其他评论创建时间较早。
	 * 			0:两条评论创建时间相同。
	 * 			1:其他评论创建时间较晚。
	 */
	public int compareTime(Comment other) {
		// Example: this at 100 and other at 200 gives 1, while this at 200 and other at 100 gives
		// -1, so an ascending sort puts the newest comment first.
		if (other != null && this.createTime <= other.createTime) {
			if (this.createTime < other.createTime) {
				return 1;
			}
			else {
				return 0;
			}
		}
		else {
			// A null other also ends here and returns -1.
			return -1;
		}
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setAuthorServerId(int authorServerId) {
		this.authorServerId = authorServerId;
		// The lookup can return null; getAuthor() then tries again or falls back to the anonymous
		// user.
		this.author = UserApi.findByServerId(this.authorServerId);
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException if another is not a Comment.
		return compareTime((Comment)another);
	}

	public String getFormattedTime() {
		return AppUtils.formatDateTime(createTime);
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	@Override
	public void save() {
		// Overrides the base EntitySaver path with CommentParser.saveComment.
		CommentParser.saveComment(this);
	}

	public int getRanking() {
		return ranking;
	}

	public User getAuthor() {
		if (author == null) {
			// Ids of 0 or below skip the lookup. Once the anonymous user is cached in author,
			// later calls no longer retry the lookup.
			if (authorServerId > 0) {
				author = UserApi.findByServerId(authorServerId);
			}
			if (author == null) {
				author = User.getAnonymousUser();
			}
		}
		return author;
	}

}
