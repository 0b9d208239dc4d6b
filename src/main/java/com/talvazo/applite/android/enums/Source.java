/*
 * Lists sources with int codes 0 to 6, and fills a static map from code to constant when the class
 * loads.
 */
package com.talvazo.applite.android.enums;

import java.util.HashMap;
import java.util.Map;

public enum Source
{
    NONE(0), APPLITE_STORE(1),
    INSTALLED_APPLITES(2), LIVE_SCAN(3),
    URI(4), APPLITE_CODE(5),
    APPLITE_LINK(6);

    private static Map<Integer, Source> codeMap = new HashMap<Integer, Source>();

    // Map each code to its source
    static
    {
        // An enum's static block runs after every constant is built, so each code is already set.
        // The seven codes are distinct, so the map ends with seven entries, such as 3 to
        // LIVE_SCAN.
        for(Source src: Source.values())
            codeMap.put(src.code, src);
    }

    private final int code;
    private Source(int code)
    {
        this.code = code;
    }
}
