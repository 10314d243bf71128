/*
 * Holds the app's permission names as string constants in a nested class, so code can refer to
 * each permission without retyping its text.
 */
package br.com.calvinia;

public final class Manifest {

    public static final class permission {

        public static final String A4S_READ_DATABASE = "br.com.calvinia.provider.A4S_READ_DATABASE";
        public static final String A4S_SEND = "br.com.calvinia.permission.A4S_SEND";
        public static final String A4S_WRITE_DATABASE = "br.com.calvinia.provider.A4S_WRITE_DATABASE";
        public static final String C2D_MESSAGE = "br.com.calvinia.permission.C2D_MESSAGE";
    }

}
