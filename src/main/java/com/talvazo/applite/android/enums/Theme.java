/*
 * Lists UI themes with codes 0 to 2.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines UI theme values
 */
public enum Theme
{
    LIGHT(0L),
    DARK(1L),
    GOLD(2L);

    Long code;

    private Theme(Long code)
    {
        this.code = code;
    }
}
