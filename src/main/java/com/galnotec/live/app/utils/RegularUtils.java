/*
 * Checks whether text looks like an email address; surrounding whitespace is ignored, and null
 * never matches.
 */
package com.galnotec.live.app.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class RegularUtils {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private RegularUtils() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
