/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.lornetix.collectives;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.lornetix.collectives.permission.C2D_MESSAGE";
    }
}
