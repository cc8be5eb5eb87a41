package com.telvano.mastermindgame;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.telvano.mastermindgame";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.4.3";
    public static final int VERSION_CODE = 10;
}
