/*
 * Turns an id into its decimal text and back; decode trims surrounding whitespace first and throws
 * on non-numeric text.
 */
package com.talvazo.applite.android.util;

/**
 * Writes an applite id as the last path segment of its link, and reads it back. The segment is
 * the id in decimal, e.g. links.example/1234 for id 1234.
 */
public class IdCodec {

    public static String encode(long id) {
        return String.valueOf(id);
    }

    public static Long decode(String code) {
        return Long.parseLong(code.trim());
    }
}
