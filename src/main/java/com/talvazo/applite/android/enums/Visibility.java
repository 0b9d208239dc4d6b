package com.talvazo.applite.android.enums;

/**
 * Defines Visibility values
 */
public enum Visibility
{
    /**
     * No explicit codes, so ordinal() follows declaration order: 0 to 2.
     */
    RESTRICTED,
    PRIVATE,
    PUBLIC;
}
