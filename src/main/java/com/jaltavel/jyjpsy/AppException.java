package com.jaltavel.jyjpsy;

/**
 * Unchecked error of the app's own code, with a plain message or a string resource.
 */
public class AppException extends RuntimeException {

    public AppException(String msg) {
        super(msg);
    }

    public AppException(int msgResId) {
        super(AppUtils.getString(msgResId));
    }
}
