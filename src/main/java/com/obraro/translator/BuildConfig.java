package com.obraro.translator;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.easy.translator.mexican.to.english.translation.free";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "Mx_En";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
}
