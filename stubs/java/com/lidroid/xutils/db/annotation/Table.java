/*
 * Stand-in for the ORM's table annotation: name() is the table name, execAfterTableCreated() SQL
 * run once after the table is created.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    String execAfterTableCreated();
}
