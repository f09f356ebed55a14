package com.jaltavel.jyjpsy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltavel.jyjpsy.AppConfig;

import java.io.File;

/**
 * Picture intents for the avatar (gallery, camera, crop) and the account input checks.
 * Each check returns null when the input is valid, else the message to show.
 */
public class PictureIntents {

    /** Where startCamera has the camera app write its photo. */
    public static String capturePath = AppConfig.getCacheDir() + "capture.jpg";

    public static String checkMobile(String phone) {
        return phone.matches("\\d{11}") ? null
                : "Enter an 11-digit mobile number";
    }

    public static String checkVerificationCode(String code) {
        return code.matches("\\d{4,8}") ? null
                : "Enter the verification code";
    }

    public static String checkNewPassword(String oldPassword, String newPassword, String confirm) {
        if (oldPassword.length() == 0) {
            return "Enter the old password";
        }
        return validatePassword(newPassword, confirm);
    }

    public static String checkNickname(String nickname) {
        if (nickname.trim().length() == 0) {
            return "Enter a nickname";
        }
        return nickname.length() > 16 ? "The nickname may have at most 16 characters" : null;
    }

    public static String validateMobile(String phone) {
        return checkMobile(phone);
    }

    public static String validateVerificationCode(String code) {
        return checkVerificationCode(code);
    }

    public static String validatePassword(String password, String confirm) {
        if (password.length() < 6 || password.length() > 16) {
            return "The password must have 6 to 16 characters";
        }
        return password.equals(confirm) ? null : "The passwords don't match";
    }

    public static String validateUserId(String userId) {
        return userId.matches("[A-Za-z0-9_]{4,16}") ? null
                : "The user ID must have 4 to 16 letters, digits or underscores";
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
