/*
 * Stand-in for the ORM's converter registry, keyed by field type. No stored field of the app has a
 * converted type, so nothing is kept.
 */
package com.lidroid.xutils.db.converter;

public class ColumnConverterFactory {
    public static void registerColumnConverter(Class type, ColumnConverter converter) {
    }
}
