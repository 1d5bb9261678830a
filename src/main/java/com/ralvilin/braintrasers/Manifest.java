/*
 * Holds the package's C2D_MESSAGE permission name as a constant string.
 */
package com.ralvilin.braintrasers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvilin.braintrasers.permission.C2D_MESSAGE";
    }
}
