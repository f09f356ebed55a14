/*
 * Stand-in for the ORM's database exception; unchecked.
 */
package com.a.a.d;

public class b extends RuntimeException {
    public b(Throwable cause) {
        super(cause);
    }
}
