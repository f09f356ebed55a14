package com.jaltavel.jyjpsy.download;

import android.database.Cursor;

import com.a.a.c.b.e;
import com.a.a.c.c.a_2;
import com.a.a.e.f;

/**
 * Maps f to an INTEGER column. Values are written through f.a(), read back through f.a(int), and
 * parsed from text by valueOf. A null string gives null.
 */
class EnumConverter implements e {

	final DownloadManager manager;
	
	EnumConverter(DownloadManager dm) {
		manager = dm;
	}

	@Override
	public a_2 a() {
		return a_2.INTEGER;
	}

	public f fromCursor(Cursor cursor, int columnIndex) {
		return f.a(cursor.getInt(columnIndex));
	}

	public f fromString(String value) {
		return value == null ? null : f.valueOf(value);
	}

	public Object toDbValue(f value) {
		return value.a();
	}

	@Override
	public Object a(Object obj) {
		return toDbValue((f)obj);
	}

	@Override
	public Object b(Cursor cursor, int i) {
		return fromCursor(cursor, i);
	}

	@Override
	public Object b(String obj) {
		return fromString(obj);
	}

}
