/*
 * Names image variants and finds which one a URL path ends with.
 */
package br.com.calvinia.utils;

import java.util.Locale;

public enum CustomImageSuffix {
    CART,
    CATALOG,
    PRODUCT,
    ZOOM,
    OTHER;

    /**
     * Unknown or null names fall back to CATALOG.
     */
    public final static CustomImageSuffix forValue(String name) {
        for (final CustomImageSuffix type : CustomImageSuffix.values()) {
            if (type.lowerCaseName().equals(name)) {
                return type;
            }
        }
        return CATALOG;
    }

    /**
     * A path matches when it ends with the lower-case name plus the extension (checked only for a
     * non-null extension) or with the bare name. Constants are tried in declaration order, so
     * "x/zoom.jpg" with ".jpg" gives ZOOM; null means no match.
     */
    public static CustomImageSuffix getType(String originUrlPath, String extension) {
        for (final CustomImageSuffix type : CustomImageSuffix.values()) {
            if (extension != null && originUrlPath.endsWith(type.lowerCaseName() + extension) ||
                    originUrlPath.endsWith(type.lowerCaseName())) {
                return type;
            }
        }
        return null;
    }

    public String lowerCaseName() {
        return this.name().toLowerCase(Locale.getDefault());
    }
}
