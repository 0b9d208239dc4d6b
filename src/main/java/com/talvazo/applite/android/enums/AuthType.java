/*
 * Lists authentication types: anonymous with code 0 and password with code 1.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines Authentication types
 */
public enum AuthType
{
    ANONYMOUS(0L),
    PASSWORD(1L);

    Long code;

    private AuthType(Long code)
    {
        this.code = code;
    }
}
