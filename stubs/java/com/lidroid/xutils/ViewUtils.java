/*
 * Stand-in for the view injector: sets each field annotated with a view id (@d here, or the
 * ViewInject of com.inject.core and com.viewinject.core) to the view found under the root.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    public static void a(Activity activity) {
        a(activity, activity.getWindow().getDecorView());
    }

    public static void a(View view) {
        a(view, view);
    }

    public static void a(Object holder, View root) {
        for (Class c = holder.getClass(); !c.getName().startsWith("android.") && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int id = id(field);
                if (id != 0) {
                    field.setAccessible(true);
                    try {
                        field.set(holder, root.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static int id(Field field) {
        ViewInject a = field.getAnnotation(ViewInject.class);
        com.inject.core.view.annotation.ViewInject b = field.getAnnotation(com.inject.core.view.annotation.ViewInject.class);
        com.viewinject.core.view.annotation.ViewInject c = field.getAnnotation(com.viewinject.core.view.annotation.ViewInject.class);
        return a != null ? a.a() : b != null ? b.id() : c != null ? c.id() : 0;
    }
}
