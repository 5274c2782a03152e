/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.telrinor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.telrinor.permission.JPUSH_MESSAGE";
    }
}
