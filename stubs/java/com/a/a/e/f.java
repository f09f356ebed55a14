/*
 * Stand-in for the HTTP client's request state; a() is the code stored in the database.
 */
package com.a.a.e;

public enum f {
    WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

    private final int code;

    f(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** the state of a code; an unknown code reads as FAILURE */
    public static f a(int code) {
        for (f state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return FAILURE;
    }
}
