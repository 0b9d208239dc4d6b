// Stands in for the locale helper of the barcode scanner app the code carried (not served by any
// registry): picks the assets' html-<lang> folder for the device language.
package com.google.zxing.client.android;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocaleManager {

    // Languages with an html-<lang> asset folder.
    private static final List<String> TRANSLATED_ASSET_LANGUAGES = Arrays.asList("en");

    private LocaleManager() {
    }

    public static String getTranslatedAssetLanguage() {
        String language = Locale.getDefault().getLanguage();
        return TRANSLATED_ASSET_LANGUAGES.contains(language) ? language : "en";
    }
}
