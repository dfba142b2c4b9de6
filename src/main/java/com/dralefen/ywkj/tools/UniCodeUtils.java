/*
 * Replaces each backslash, u and four hex digits with that UTF-16 unit, and copies every other
 * character unchanged.
 */
package com.dralefen.ywkj.tools;

/**
 * Turns \\uXXXX escapes into their characters; other text is kept as it is.
 */
public class UniCodeUtils {

    public static String decode(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // The check i + 5 < length makes sure all four digits exist, so a cut-off escape at
            // the end is copied as text. Example: the characters A, backslash, u, 0, 0, 4, 2
            // decode to "AB".
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                // Skips the backslash, the u and the four digits.
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Needs start + 3 to be inside text, which decode's length check ensures.
     */
    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
