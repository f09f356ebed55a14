/*
 * Stand-in for the HTTP client's success payload, handed to a finished request's callback.
 */
package com.lidroid.xutils.http;

public class ResponseInfo {
}
