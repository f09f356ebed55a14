/*
 * Stand-in for xUtils' view injector: sets each field annotated with @ViewInject to the view of
 * that id found under the root.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Object holder, View root) {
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
        return a != null ? a.value() : 0;
    }
}
