package com.lorsatix.plynk;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.lorsatix.plynk";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 2016205204;
    public static final String VERSION_NAME = "2.16.2";

}
