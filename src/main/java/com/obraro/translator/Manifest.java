/*
 * Declares a single string constant naming the app's C2D_MESSAGE permission.
 */
package com.obraro.translator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easy.translator.mexican.to.english.translation.free.permission.C2D_MESSAGE";

    }
}
