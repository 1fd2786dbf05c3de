package com.elvalio.crypto;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.elvalio.crypto";
    public static final String BUILD_TYPE = "release";
}
