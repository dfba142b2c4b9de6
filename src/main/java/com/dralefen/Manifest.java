/*
 * Holds the app's custom push-message permission name as a compile-time constant for code
 * references.
 */
package com.dralefen;

public final class Manifest
{

    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.dralefen.permission.JPUSH_MESSAGE";
    }
}
