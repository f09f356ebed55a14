/*
 * Stand-in for the ORM's where-clause builder: one "column op ?" condition and its value.
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    final String sql;
    final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column + " " + op + " ?", value);
    }
}
