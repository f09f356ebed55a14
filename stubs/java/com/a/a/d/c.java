/*
 * Stand-in for the HTTP client's error, handed to a failed request's callback.
 */
package com.a.a.d;

public class c extends Exception {
    public c(Throwable cause) {
        super(cause);
    }
}
