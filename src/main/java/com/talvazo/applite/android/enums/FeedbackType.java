/*
 * Lists feedback types with codes 1 to 3, so each code is the constant's ordinal plus one.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines feedback types
 */
public enum FeedbackType
{
    RATING(1L),
    CALLBACK(2L),
    RESTAURANT_FEEDBACK(3L);

    Long code;

    private FeedbackType(Long code)
    {
        this.code = code;
    }
}
