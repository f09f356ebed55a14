/*
 * Stand-in for the ORM's column annotation: column() is the column name, defaultValue() its SQL
 * default ("" for none).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column();

    String defaultValue() default "";
}
