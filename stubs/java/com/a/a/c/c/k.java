/*
 * Stand-in for the ORM's where-clause builder: one "column op ?" condition and its value.
 */
package com.a.a.c.c;

public class k {
    final String sql;
    final Object value;

    private k(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static k a(String column, String op, Object value) {
        return new k(column + " " + op + " ?", value);
    }
}
