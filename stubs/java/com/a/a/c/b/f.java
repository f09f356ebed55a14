/*
 * Stand-in for the ORM's converter registry, keyed by field type.
 */
package com.a.a.c.b;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static final Map CONVERTERS = new HashMap();

    public static void a(Class type, e converter) {
        CONVERTERS.put(type, converter);
    }

    /** the converter registered for a field type, or null */
    public static e a(Class type) {
        return (e) CONVERTERS.get(type);
    }
}
