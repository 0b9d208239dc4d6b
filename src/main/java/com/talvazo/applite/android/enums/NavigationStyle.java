/*
 * Lists navigation styles numbered 0 to 4 in declaration order, each code equal to its ordinal.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines Style values
 */
public enum NavigationStyle
{
    SINGLE_SCREEN(0L),
    SIMPLE_MENU(1L),
    NEWS_BOARD(2L),
    SLIDING_TABS(3L),
    CONTEXT_MENU(4L);

    Long code;

    private NavigationStyle(Long code)
    {
        this.code = code;
    }
}
