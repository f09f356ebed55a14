package com.jaltavel.jyjpsy.download;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Maps f to an INTEGER column. Values are written through f.a(), read back through f.a(int), and
 * parsed from text by valueOf. A null string gives null.
 */
class EnumConverter implements ColumnConverter {

	final DownloadManager manager;
	
	EnumConverter(DownloadManager dm) {
		manager = dm;
	}

	@Override
	public ColumnDbType a() {
		return ColumnDbType.INTEGER;
	}

	public HttpHandler.State fromCursor(Cursor cursor, int columnIndex) {
		return HttpHandler.State.a(cursor.getInt(columnIndex));
	}

	public HttpHandler.State fromString(String value) {
		return value == null ? null : HttpHandler.State.valueOf(value);
	}

	public Object toDbValue(HttpHandler.State value) {
		return value.a();
	}

	@Override
	public Object a(Object obj) {
		return toDbValue((HttpHandler.State)obj);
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
