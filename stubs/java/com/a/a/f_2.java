/*
 * Stand-in for the ORM's upgrade hook, called when the stored database version differs.
 */
package com.a.a;

public interface f_2 {
    void a(c_2 db, int oldVersion, int newVersion);
}
