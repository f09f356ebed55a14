/*
 * Keeps the in-memory user list in step with server JSON and runs the account requests:
 * registration, mobile registration, login and password change. Lookups scan the list held by
 * DataCache, and mergeUserFromJson either updates a cached user or builds a new one from a server
 * record. Each network method builds a JSON body and passes it, with a URL built on the publickey
 * method, to AccountCipher.encrypt. It then posts the output as the info parameter to a second URL
 * and reduces the reply to a map of result_code and result_msg, both strings. Exceptions in that
 * chain are caught, so failures reach callers as a map with result_code "0" instead of as an
 * exception.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppException;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.PrefsStore;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.util.AccountCipher;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class UserApi {

    /**
     * Linear scan of the cached list that returns the first user whose server id matches, or null
     * when none does; any duplicate after the first is never returned.
     */
    public static User findByServerId(int serverId) {
        for (User user : DataCache.getInstance().getUsers()) {
            if (user.getServerId() == serverId) {
                return user;
            }
        }

        return null;
    }

    /**
     * Same first-match scan as findByServerId, keyed on the local id, with null when nothing
     * matches.
     */
    public static User findByLocalId(int localId) {
        for (User user : DataCache.getInstance().getUsers()) {
            if (user.getLocalId() == localId) {
                return user;
            }
        }

        return null;
    }

    /**
     * Returns null when the JSON is null or serverid is missing or 0. A serverid of -2 yields the
     * shared anonymous user untouched: no fields are copied and nothing is saved, even with doSave
     * set. Otherwise the cached user with that id is reused, or a new one is created, which is not
     * added to the cache here.
     */
    public static User mergeUserFromJson(JSONObject jsonObject, boolean doSave) {
        User user = null;
        if (jsonObject != null) {
            int serverId = jsonObject.optInt("serverid", 0);
            if (serverId != 0) {
                if (serverId == -2) {
                    user = User.getAnonymousUser();
                } else {
                    user = findByServerId(serverId);
                    if (user == null) {
                        user = new User();
                        user.setServerId(serverId);
                    }

                    // String fields are copied only when non-empty, so a reply that omits userid,
                    // nickname, phonenum or icon_url keeps the value already on a cached user; a
                    // missing key reads as an empty string and is skipped.
                    String userId = jsonObject.optString("userid");
                    if (AppUtils.isNotEmpty(userId)) {
                        user.setUserId(userId);
                    }

                    String nickname = jsonObject.optString("nickname", "");
                    if (AppUtils.isNotEmpty(nickname)) {
                        user.setNickname(nickname);
                    }

                    String phoneNumber = jsonObject.optString("phonenum");
                    if (AppUtils.isNotEmpty(phoneNumber)) {
                        user.setPhoneNumber(phoneNumber);
                    }

                    String imgUrl = jsonObject.optString("icon_url");
                    if (AppUtils.isNotEmpty(imgUrl)) {
                        user.setIconUrl(imgUrl);
                    }

                    // Unlike the strings, sex is always overwritten, so a reply without it resets
                    // a cached user's sex to 0.
                    user.setSex(jsonObject.optInt("sex", 0));

                    // With doSave false the changes exist only on the returned object and are not
                    // persisted.
                    if (doSave) {
                        user.save();
                    }
                }
            }
        }

        return user;
    }

    /**
     * The preference is stored as text and defaults to "0"; a non-numeric value makes parseInt
     * throw. When no cached user has that local id, null is passed on as the current user.
     */
    public static void loadLoggedUser() {
        int userId = Integer.parseInt(PrefsStore.getValueOrDefault("logged_user_id", "0"));
        User user = findByLocalId(userId);
        User.setCurrentUser(user, false);
    }

    /**
     * A local id of -1 means the user has never been inserted. Only that branch adds the user to
     * DataCache, so a user enters the cache once, at first insert, and later saves only update the
     * row.
     */
    public static void saveUser(User user) {
        if (user.getLocalId() == -1) {
            EntitySaver.insert(user);
            DataCache.getInstance().addUser(user);
        } else {
            EntitySaver.update(user);
        }
    }

    /**
     * Clears the current user before the stored token, both with the flag true, whereas
     * loadLoggedUser passes false when restoring.
     */
    public static void logout() {
        User.setCurrentUser(null, true);
        AppConfig.setToken(null, 0L, true);
    }

    /**
     * Sends userid, password and the device IMEI. A reply with result_code 1 and no result_msg key
     * gives a map of "1" plus the localized register_fail text. An empty result_msg instead
     * throws, and the catch rewrites result_code to "0".
     */
    public static HashMap register(User user) {
        JSONObject userJson = new JSONObject();
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        try {
            userJson.put("userid", user.getUserId());
            userJson.put("password", user.getPassword());
            userJson.put("imei", AppConfig.getImei());
            String info = userJson.toString();

            String url = String.format("http://www.gamebox.example/api/v1.1/user_register.php?method=%s&mac=%s", "publickey", AppConfig.getMacAddress());
            if (AppUtils.isEmpty(url)) {
                throw new AppException("");
            }
            // The publickey URL and the JSON text go to AccountCipher.encrypt; an empty result
            // throws and aborts before any post is made.
            String encryptedInfo = AccountCipher.encrypt(url, info);

            if (AppUtils.isEmpty(encryptedInfo)) {
                throw new AppException("");
            }

            // The same script is called again with method register for the actual post; a reply
            // that is not valid JSON makes the JSONObject constructor throw into the catch.
            url = String.format("http://www.gamebox.example/api/v1.1/user_register.php?method=%s&mac=%s", "register", AppConfig.getMacAddress());

            RequestParams params = new RequestParams();
            params.addBodyParameter("info", encryptedInfo);
            String dataStr = AppUtils.postRequest(url, params);
            JSONObject dataJson = new JSONObject(dataStr);

            // result_code is stored as a string; a missing or non-numeric value becomes "0", the
            // same code the catch uses for failure.
            map.put("result_code", Integer.toString(dataJson.optInt("result_code", 0)));

            String resultMsg = dataJson.optString("result_msg",
                    AppUtils.getString(R.string.register_fail));
            if (AppUtils.isEmpty(resultMsg)) {
                throw new AppException("");
            } else {
                map.put("result_msg", resultMsg);
            }
        } catch (Exception e) {
            // The catch overwrites any result_code already stored from the reply, so a failure
            // after parsing still reports "0".
            map.put("result_code", Integer.toString(0));
            map.put("result_msg", AppUtils.getString(R.string.register_fail));
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Differs from register only in the body: the phone number goes in the userid field and the
     * verification code is added as code. The reply is handled the same way, with register_fail as
     * the fallback message.
     */
    public static HashMap registerByMobile(User user) {
        JSONObject userJson = new JSONObject();
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        try {
            userJson.put("userid", user.getPhoneNumber());
            userJson.put("password", user.getPassword());
            userJson.put("imei", AppConfig.getImei());
            userJson.put("code", user.getVerificationCode());
            String info = userJson.toString();

            String url = String.format("http://www.gamebox.example/api/v1.1/user_register.php?method=%s&mac=%s", "publickey", AppConfig.getMacAddress());
            if (AppUtils.isEmpty(url)) {
                throw new AppException("");
            }
            String encryptedInfo = AccountCipher.encrypt(url, info);

            if (AppUtils.isEmpty(encryptedInfo)) {
                throw new AppException("");
            }

            url = String.format("http://www.gamebox.example/api/v1.1/user_register.php?method=%s&mac=%s", "register", AppConfig.getMacAddress());

            RequestParams params = new RequestParams();
            params.addBodyParameter("info", encryptedInfo);
            String dataStr = AppUtils.postRequest(url, params);
            JSONObject dataJson = new JSONObject(dataStr);

            map.put("result_code", Integer.toString(dataJson.optInt("result_code", 0)));

            String resultMsg = dataJson.optString("result_msg",
                    AppUtils.getString(R.string.register_fail));
            if (AppUtils.isEmpty(resultMsg)) {
                throw new AppException("");
            } else {
                map.put("result_msg", resultMsg);
            }
        } catch (Exception e) {
            map.put("result_code", Integer.toString(0));
            map.put("result_msg", AppUtils.getString(R.string.register_fail));
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Same flow as register, with login_failed as the fallback text. The encryption step builds
     * its URL on login.php, while the credentials are posted to user_login.php.
     */
    public static HashMap login(User user) {
        JSONObject userJson = new JSONObject();
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        try {
            userJson.put("userid", user.getUserId());
            userJson.put("password", user.getPassword());
            userJson.put("imei", AppConfig.getImei());
            String info = userJson.toString();

            String url = String.format("http://www.gamebox.example/api/v1.1/login.php?method=%s&mac=%s",
                    "publickey",
                    AppConfig.getMacAddress()
            );
            if (AppUtils.isEmpty(url)) {
                throw new AppException("");
            }
            String encryptedInfo = AccountCipher.encrypt(url, info);

            if (AppUtils.isEmpty(encryptedInfo)) {
                throw new AppException("");
            }

            url = String.format("http://www.gamebox.example/api/v1.1/user_login.php?method=%s&mac=%s", "login", AppConfig.getMacAddress());

            RequestParams params = new RequestParams();
            params.addBodyParameter("info", encryptedInfo);
            String dataStr = AppUtils.postRequest(url, params);
            JSONObject dataJson = new JSONObject(dataStr);

            map.put("result_code", Integer.toString(dataJson.optInt("result_code", 0)));

            String resultMsg = dataJson.optString("result_msg",
                    AppUtils.getString(R.string.login_failed));
            if (AppUtils.isEmpty(resultMsg)) {
                throw new AppException("");
            } else {
                map.put("result_msg", resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.put("result_code", Integer.toString(0));
            map.put("result_msg", AppUtils.getString(R.string.login_failed));
        }

        return map;
    }

    /**
     * Needs a logged-in token, which AppConfig.getToken(true) supplies separately for the key URL
     * and for the post URL. The body carries only the old and new passwords, with no user id or
     * IMEI.
     */
    public static HashMap changePassword(String oldPassword, String newPassword) {
        JSONObject userJson = new JSONObject();
        HashMap<Object, Object> map = new HashMap<Object, Object>();

        try {
            userJson.put("old_password", oldPassword);
            userJson.put("new_password", newPassword);
            String info = userJson.toString();

            String url = String.format("http://www.gamebox.example/api/v1.1/modify_password.php?method=%s&mac=%s&token=%s",
                    "publickey",
                    AppConfig.getMacAddress(),
                    AppConfig.getToken(true));
            if (AppUtils.isEmpty(url)) {
                throw new AppException("");
            }
            String encryptedInfo = AccountCipher.encrypt(url, info);

            if (AppUtils.isEmpty(encryptedInfo)) {
                throw new AppException("");
            }

            url = String.format("http://www.gamebox.example/api/v1.1/modify_password.php?method=%s&mac=%s&token=%s",
                    "change",
                    AppConfig.getMacAddress(),
                    AppConfig.getToken(true));

            RequestParams params = new RequestParams();
            params.addBodyParameter("info", encryptedInfo);
            String dataStr = AppUtils.postRequest(url, params);
            JSONObject dataJson = new JSONObject(dataStr);

            int resultCode = dataJson.optInt("result_code", 0);
            map.put("result_code", Integer.toString(resultCode));
            // A message is read only when result_code is not 1. A successful reply therefore
            // yields a map with result_code "1" and no result_msg entry, so callers must not
            // expect that key on success.
            if (resultCode != 1) {
                String resultMsg = dataJson.optString("result_msg",
                        AppUtils.getString(R.string.change_password_failed));
                if (AppUtils.isEmpty(resultMsg)) {
                    throw new AppException("");
                } else {
                    map.put("result_msg", resultMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.put("result_code", Integer.toString(0));
            map.put("result_msg", AppUtils.getString(R.string.change_password_failed));
        }

        return map;
    }
}
