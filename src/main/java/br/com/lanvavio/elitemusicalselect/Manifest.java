/*
 * Declares the package's C2D_MESSAGE permission name as a string constant for use in code.
 */
package br.com.lanvavio.elitemusicalselect;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.lanvavio.elitemusicalselect.permission.C2D_MESSAGE";
    }
}
