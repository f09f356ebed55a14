package com.jaltavel.jyjpsy.download;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Maps HttpHandler.State to an INTEGER column. Values are written through value(), read back
 * through valueOf(int), and parsed from text by valueOf(String). A null string gives null.
 */
class DownloadStateConverter implements ColumnConverter {

	final DownloadManager manager;
	
	DownloadStateConverter(DownloadManager dm) {
		manager = dm;
	}

	@Override
	public ColumnDbType getColumnDbType() {
		return ColumnDbType.INTEGER;
	}

	public HttpHandler.State fromCursor(Cursor cursor, int columnIndex) {
		return HttpHandler.State.valueOf(cursor.getInt(columnIndex));
	}

	public HttpHandler.State fromString(String value) {
		return value == null ? null : HttpHandler.State.valueOf(value);
	}

	public Object toDbValue(HttpHandler.State value) {
		return value.value();
	}

	@Override
	public Object fieldValue2ColumnValue(Object value) {
		return toDbValue((HttpHandler.State)value);
	}

	@Override
	public Object getFieldValue(Cursor cursor, int columnIndex) {
		return fromCursor(cursor, columnIndex);
	}

	@Override
	public Object getFieldValue(String value) {
		return fromString(value);
	}

}
