/*
 * Stand-in for the ORM's column converter of a custom field type.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

public interface ColumnConverter {
    /** the column's SQL type */
    ColumnDbType getColumnDbType();

    /** field value to column value */
    Object fieldValue2ColumnValue(Object fieldValue);

    /** field value read from a cursor column */
    Object getFieldValue(Cursor cursor, int index);

    /** field value parsed from text */
    Object getFieldValue(String text);
}
