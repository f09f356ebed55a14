/*
 * Stand-in for the ORM's column converter of a custom field type.
 */
package com.a.a.c.b;

import android.database.Cursor;

import com.a.a.c.c.a_2;

public interface e {
    /** the column's SQL type */
    a_2 a();

    /** field value to column value */
    Object a(Object fieldValue);

    /** field value read from a cursor column */
    Object b(Cursor cursor, int index);

    /** field value parsed from text */
    Object b(String text);
}
