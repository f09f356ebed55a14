/*
 * Stand-in for xUtils' ORM database handle: an SQLite database whose tables are made lazily from
 * the entity annotations (@Table table, @Column columns, @Id id, @Transient skipped).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final Map TABLES = new HashMap();

    private final SQLiteDatabase db;
    private final Set created = new HashSet();

    /** One entity class: its table, id field and column fields by column name. */
    private static class TableInfo {
        String name;
        String indexSql;
        Field id;
        Map columns = new LinkedHashMap();
    }

    private DbUtils(Context context, String name, int version, DbUpgradeListener upgrade) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        int old = db.getVersion();
        if (old != version) {
            if (old != 0) {
                // The listener is called without a null check and no tables are dropped; xUtils
                // drops all tables when an upgrade finds no listener.
                upgrade.onUpgrade(this, old, version);
            }
            db.setVersion(version);
        }
    }

    /**
     * Each call opens a new handle; xUtils keeps one instance per database name and returns it
     * again.
     */
    public static DbUtils create(Context context, String name, int version, DbUpgradeListener upgrade) {
        return new DbUtils(context, name, version, upgrade);
    }

    /** SQL logging; the app turns it off */
    public void configDebug(boolean debug) {
    }

    /** whether writes run in a transaction; this stand-in ignores it */
    public void configAllowTransaction(boolean allowTransaction) {
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return db.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** inserts the entity and writes the new row id into its @Id field */
    public boolean saveBindingId(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List args = new ArrayList();
        for (Object o : t.columns.entrySet()) {
            Map.Entry column = (Map.Entry) o;
            names.append(names.length() == 0 ? "" : ",").append(column.getKey());
            marks.append(marks.length() == 0 ? "?" : ",?");
            args.add(value((Field) column.getValue(), entity));
        }
        long id = run("INSERT INTO " + t.name + " (" + names + ") VALUES (" + marks + ")", args, true);
        if (id == -1) {
            return false;
        }
        set(t.id, entity, (int) id);
        return true;
    }

    /** updates the entity's row by id: all columns, or only the named ones */
    public void update(Object entity, String... columns) throws DbException {
        TableInfo t = table(entity.getClass());
        List only = Arrays.asList(columns);
        StringBuilder sets = new StringBuilder();
        List args = new ArrayList();
        for (Object o : t.columns.entrySet()) {
            Map.Entry column = (Map.Entry) o;
            if (only.isEmpty() || only.contains(column.getKey())) {
                sets.append(sets.length() == 0 ? "" : ",").append(column.getKey()).append("=?");
                args.add(value((Field) column.getValue(), entity));
            }
        }
        args.add(get(t.id, entity));
        run("UPDATE " + t.name + " SET " + sets + " WHERE " + t.id.getName() + "=?", args, false);
    }

    public void updateAll(List entities, String... columns) throws DbException {
        for (Object entity : entities) {
            update(entity, columns);
        }
    }

    /** all rows of an entity class */
    public List findAll(Class type) throws DbException {
        // A missing table is created and an empty list comes back, where xUtils returns null for a
        // table that does not exist.
        TableInfo t = table(type);
        return query(type, t, "SELECT * FROM " + t.name, new ArrayList());
    }

    /** the first entity the selector finds, or null */
    public Object findFirst(Selector selector) throws DbException {
        TableInfo t = table(selector.limit(1).getEntityType());
        List args = new ArrayList();
        List found = query(selector.getEntityType(), t, "SELECT * FROM " + t.name + selector.toSql(args), args);
        return found.isEmpty() ? null : found.get(0);
    }

    private List query(Class type, TableInfo t, String sql, List args) {
        List result = new ArrayList();
        String[] values = new String[args.size()];
        for (int n = 0; n < values.length; n++) {
            values[n] = String.valueOf(args.get(n));
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, values);
            while (cursor.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (int n = 0; n < cursor.getColumnCount(); n++) {
                    String name = cursor.getColumnName(n);
                    Field field = name.equals(t.id.getName()) ? t.id : (Field) t.columns.get(name);
                    if (field != null && !cursor.isNull(n)) {
                        set(field, entity, read(field.getType(), cursor, n));
                    }
                }
                result.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Only int, long and boolean fields are read as such here, all else as a string; xUtils
     * converts more types, such as double, float and Date.
     */
    private static Object read(Class type, Cursor cursor, int n) {
        if (type == int.class) {
            return cursor.getInt(n);
        } else if (type == long.class) {
            return cursor.getLong(n);
        } else if (type == boolean.class) {
            return cursor.getInt(n) == 1;
        }
        return cursor.getString(n);
    }

    /** a field's column value; a null field gives the column default */
    private static Object value(Field field, Object entity) {
        Object v = get(field, entity);
        String dflt = ((Column) field.getAnnotation(Column.class)).defaultValue();
        return v != null || dflt.length() == 0 ? v : dflt;
    }

    private long run(String sql, List args, boolean insert) {
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int n = 0; n < args.size(); n++) {
                    Object v = args.get(n);
                    if (v == null) {
                        statement.bindNull(n + 1);
                    } else if (v instanceof Boolean) {
                        statement.bindLong(n + 1, ((Boolean) v) ? 1 : 0);
                    } else if (v instanceof Number) {
                        statement.bindLong(n + 1, ((Number) v).longValue());
                    } else {
                        statement.bindString(n + 1, v.toString());
                    }
                }
                return insert ? statement.executeInsert() : statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** the entity's table info; creates the table (and runs its @Table execAfterTableCreated SQL) on first use */
    private TableInfo table(Class type) {
        TableInfo t;
        synchronized (TABLES) {
            t = (TableInfo) TABLES.get(type);
            if (t == null) {
                t = new TableInfo();
                Table table = (Table) type.getAnnotation(Table.class);
                // This stub assumes a @Table with a name; xUtils falls back to the class name with
                // dots turned to underscores.
                t.name = table.name();
                t.indexSql = table.execAfterTableCreated();
                for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)) {
                            continue;
                        }
                        field.setAccessible(true);
                        // Only @Id and @Column fields are mapped here; xUtils also maps
                        // unannotated fields of supported types, and takes a field named id or _id
                        // when no @Id is present.
                        if (field.isAnnotationPresent(Id.class)) {
                            t.id = field;
                        } else if (field.isAnnotationPresent(Column.class)) {
                            t.columns.put(((Column) field.getAnnotation(Column.class)).column(), field);
                        }
                    }
                }
                TABLES.put(type, t);
            }
        }
        synchronized (created) {
            if (!created.contains(t.name)) {
                if (DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                        new String[] { t.name }) == 0) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + t.name + " (" + t.id.getName()
                            + " INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Object o : t.columns.entrySet()) {
                        Map.Entry column = (Map.Entry) o;
                        Field field = (Field) column.getValue();
                        String dflt = ((Column) field.getAnnotation(Column.class)).defaultValue();
                        sql.append(", ").append(column.getKey()).append(' ')
                                .append(field.getType() == String.class ? ColumnDbType.TEXT : ColumnDbType.INTEGER);
                        if (dflt.length() > 0) {
                            sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(dflt));
                        }
                    }
                    execNonQuery(sql.append(")").toString());
                    execNonQuery(t.indexSql);
                }
                created.add(t.name);
            }
        }
        return t;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The upgrade hook, called when the stored database version differs. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
