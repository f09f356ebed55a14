/*
 * Represents a user account stored in jpwb_user with serverid unique. Password and verification
 * code are transient and are not written to the table. Static state holds the logged-in user and a
 * lazily built anonymous placeholder with serverId -2, which save() skips. The birthday is kept
 * both as the given string and as a parsed Date, and both change only when parsing succeeds.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.PrefsStore;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.api.UserApi;

import java.text.ParseException;
import java.util.Date;

@Table(name = "jpwb_user", execAfterTableCreated = "CREATE UNIQUE INDEX user_serverid_index ON jpwb_user(serverid)")
public class User extends BaseEntity {

	@Column(column = "serverid")
	private int serverId;
	
	@Column(column = "userid")
	private String userId;

	@Column(column = "nickname")
	private String nickname;

	@Column(column = "icon_url")
	private String iconUrl;
	
	@Column(column = "phonenum")
	private String phoneNumber;
	
	@Column(column = "sex", defaultValue = "0")
	private int sex;
	
	@Column(column = "birthday", defaultValue = "")
	private String birthday;
	
	@Transient
	private String password;
	
	@Transient
	private String verificationCode;
	
	/**
	 * Shared across the process; it is written to PrefsStore only when setCurrentUser is asked to
	 * save it.
	 */
	private static User current = null;

	private static User anonymous = null;
	
	/**
	 * Stores the user's localId as text under "logged_user_id", for example "12" for localId 12,
	 * or "0" when user is null.
	 */
	public static void setCurrentUser(User user, boolean saveToStore) {
		current = user;
		if (saveToStore) {
			if (user != null) {
				PrefsStore.putValue("logged_user_id", Integer.toString(user.getLocalId()));
			}
			else {
				PrefsStore.putValue("logged_user_id", "0");
			}
		}
	}
	
	public static User getCurrentUser() {
		return current;
	}
	
	/**
	 * Built once and shared, for example by Comment.getAuthor; serverId -2 keeps save() from
	 * storing it.
	 */
	public static User getAnonymousUser() {
		if (anonymous == null) {
			anonymous = new User();
			anonymous.serverId = -2;
			anonymous.nickname = AppUtils.getString(R.string.anonymous_name);
		}
		return anonymous;
	}
	
	@Transient
	private Date birthdate = null;

	public int getServerId() {
		return serverId;
	}

	/**
	 * 获取用户显示的名字。
	 * @param preferNickname 为true时直接返回昵称，否则昵称为空时返回用户ID
	 */
	public String getName(boolean preferNickname) {
		return preferNickname ? nickname : (AppUtils.isEmpty(nickname) ? userId : nickname);
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		// Uses the fallback form, so this returns the userId when the nickname is empty.
		return getName(false);
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setBirthday(String birthday) {
		Date date = null;
		// An empty or unparseable string leaves both birthday and birthdate unchanged, so the two
		// never disagree.
		if (!AppUtils.isEmpty(birthday)) {
			try {
				date = AppConfig.getDateFormat().parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				this.birthdate = date;
				this.birthday = birthday;
			}
		}
	}

	@Override
	public void save() {
		// The anonymous user (serverId -2) is never passed to UserApi.
		if (serverId != -2) {
			UserApi.saveUser(this);
		}
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getSex() {
		return sex;
	}

	public String getSexText() {
		// 1 maps to male and 2 to female; any other value, including the column default 0, maps to
		// sex_none.
		return sex ==  1 ? AppUtils.getString(R.string.male) : 
			(sex == 2 ? AppUtils.getString(R.string.female) : AppUtils.getString(R.string.sex_none));
	}

	public String getBirthday() {
		return birthday;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public String getVerificationCode() {
		return verificationCode;
	}
}
