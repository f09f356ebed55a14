/*
 * Stand-in for the ORM's SQL column type; toString() gives the SQL type name.
 */
package com.a.a.c.c;

public enum a_2 {
    INTEGER, TEXT
}
