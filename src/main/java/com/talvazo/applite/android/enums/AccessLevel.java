/*
 * Lists access levels, each with a numeric code starting at 0.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines access values
 */
public enum AccessLevel
{
    PUBLIC(0L),
    PRIVATE(1L),
    SHARED(2L);

    Long code;

    private AccessLevel(Long code)
    {
        this.code = code;
    }
}
