package com.privetec.zero;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.privetec.zero";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 73969;
    public static final String VERSION_NAME = "1.0.0";
}
