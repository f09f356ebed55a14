/*
 * Validates account form input and starts the avatar picture intents. Each check returns null for
 * valid input, or a localized warning from AppUtils.getString. checkNewPassword ends in
 * validatePassword, so both share one length rule and one match rule. The camera and crop methods
 * only send intents; the activity's result callback gets the request code back.
 */
package com.jaltavel.jyjpsy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

import java.io.File;

/**
 * Picture intents for the avatar (gallery, camera, crop) and the account input checks.
 * Each check returns null when the input is valid, else the message to show.
 */
public class PictureIntents {

    /** Where startCamera has the camera app write its photo. */
    public static String capturePath = AppConfig.getCacheDir() + "capture.jpg";

    /**
     * The whole string must be exactly 11 digits: "13900010001" passes, "1390001" gets the
     * warning.
     */
    public static String checkMobile(String phone) {
        return phone.matches("\\d{11}") ? null
                : AppUtils.getString(R.string.warning_mobile_format);
    }

    /**
     * Accepts 4 to 8 digits, so "123456" passes and "123" or "12a4" fail.
     */
    public static String checkVerificationCode(String code) {
        return code.matches("\\d{4,8}") ? null
                : AppUtils.getString(R.string.warning_verification_code);
    }

    public static String checkNewPassword(String oldPassword, String newPassword, String confirm) {
        // The old password is checked here only for being non-empty.
        if (oldPassword.length() == 0) {
            return AppUtils.getString(R.string.warning_old_password_null);
        }
        return validatePassword(newPassword, confirm);
    }

    public static String checkNickname(String nickname) {
        // Whitespace-only names count as empty, but the 16-character limit below counts the
        // untrimmed string, spaces included.
        if (nickname.trim().length() == 0) {
            return AppUtils.getString(R.string.warning_nickname_null);
        }
        return nickname.length() > 16 ? AppUtils.getString(R.string.warning_nickname_too_long) : null;
    }

    public static String validatePassword(String password, String confirm) {
        // The length runs from 6 to 16 inclusive and is tested before the match. So "abc" with
        // confirm "abd" reports the length warning.
        if (password.length() < 6 || password.length() > 16) {
            return AppUtils.getString(R.string.warning_password_length);
        }
        return password.equals(confirm) ? null : AppUtils.getString(R.string.warning_password_not_match);
    }

    public static String validateUserId(String userId) {
        // Allows 4 to 16 letters, digits or underscores: "bob_88" passes, "bob-88" and "abc" do
        // not.
        return userId.matches("[A-Za-z0-9_]{4,16}") ? null
                : AppUtils.getString(R.string.warning_userid_format);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is told to write its photo to capturePath, where the caller finds it
        // after the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Square crop; the result carries the bitmap in the extra "data".
     */
    public static void cropImage(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is 128 by 128 pixels, matching the 1:1 aspect above.
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
