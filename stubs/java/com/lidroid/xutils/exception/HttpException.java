/*
 * Stand-in for the HTTP client's error, handed to a failed request's callback.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
