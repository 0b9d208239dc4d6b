/*
 * Lists section types with codes 0 to 7, each equal to its ordinal. IMAGE_GALLERY and NEWS_BOARD
 * share names with ActionType constants but belong to a separate type.
 */
package com.talvazo.applite.android.enums;

/**
 * Defines List type values
 */
public enum SectionType
{
    GENERIC(0L),
    APPMENU(1L),
    LANDINGPAGENAVIGATION(2L),
    MAINACTIONS(3L),
    SECONDARYACTIONS(4L),
    SPONSORS(5L),
    IMAGE_GALLERY(6L),
    NEWS_BOARD(7L);

    Long code;

    private SectionType(Long code)
    {
        this.code = code;
    }
}
