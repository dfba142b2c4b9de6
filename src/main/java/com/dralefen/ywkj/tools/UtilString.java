/*
 * Tells whether a string is null or has no characters; a string of spaces counts as text.
 */
package com.dralefen.ywkj.tools;

public class UtilString {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
