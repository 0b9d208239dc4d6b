/*
 * Lists category codes from GENERAL at 0 to OTHERS at 8, each code equal to the constant's
 * position in the list.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines category codes
 */
public enum Category
{
    GENERAL(0L),
    RESTAURANT(1L),
    EVENT(2L),
    EDUCATION(3L),
    ORGANIZATION(4L),
    ADVERTISEMENT(5L),
    REALESTATE(6L),
    PRODUCT(7L),
    OTHERS(8L);

    Long code;

    private Category(Long code)
    {
        this.code = code;
    }
}
