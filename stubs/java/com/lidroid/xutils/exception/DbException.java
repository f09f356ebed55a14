/*
 * Stand-in for the ORM's database exception; unchecked.
 */
package com.lidroid.xutils.exception;

public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
