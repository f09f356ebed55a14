/*
 * Stand-in for the ORM's SQL column type; toString() gives the SQL type name.
 */
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, TEXT
}
