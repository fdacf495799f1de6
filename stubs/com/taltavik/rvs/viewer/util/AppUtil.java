/* Stand-in for the viewer SDK's app helper (shipped with the SDK): the language code the SDK reports for this phone. */
package com.taltavik.rvs.viewer.util;

import java.util.Locale;

public final class AppUtil {

    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;

    private AppUtil() {
    }

    public static int getDefaultRvsLanguage() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? LANGUAGE_CHINESE
                : LANGUAGE_ENGLISH;
    }
}
