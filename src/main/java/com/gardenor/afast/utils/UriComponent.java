package com.gardenor.afast.utils;

import android.net.Uri;

/**
 * The parts of a link that callers ask about.
 */
public class UriComponent {
    private final String scheme;

    public UriComponent(String url) {
        // A null or scheme-less address leaves the scheme null.
        scheme = url == null ? null : Uri.parse(url).getScheme();
    }

    /**
     * True for a link in an app's own scheme, false for a web address (http or https).
     */
    public boolean isAppScheme() {
        // The comparison ignores case, so "HTTP" is also a web address. Without a scheme, this
        // returns false.
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
