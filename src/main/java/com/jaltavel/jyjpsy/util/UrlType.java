package com.jaltavel.jyjpsy.util;

/**
 * Kinds of scanned QR text, see UrlParser.
 */
public enum UrlType {
    NONE,
    URL,
    JPYX8_URL,
    JPYX8_GAME_URL
}
