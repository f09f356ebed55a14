/*
 * Stand-in for the ORM's query builder (selector): entity class, where, order, limit and offset.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.List;

public class Selector {
    private final Class type;
    private WhereBuilder where;
    private String order;
    private int limit = -1;
    private int offset;

    private Selector(Class type) {
        this.type = type;
    }

    public static Selector from(Class type) {
        return new Selector(type);
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        order = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** the entity class */
    public Class getEntityType() {
        return type;
    }

    /** the SQL after "SELECT * FROM table", with ? for the where value, limit and offset, which go into args */
    public String toSql(List args) {
        StringBuilder sql = new StringBuilder();
        if (where != null) {
            sql.append(" WHERE ").append(where.sql);
            args.add(where.value);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ? OFFSET ?");
            args.add(limit);
            args.add(offset);
        }
        return sql.toString();
    }
}
