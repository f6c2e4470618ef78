package cn.zalvelio.www.ezonrunning;

public final class BuildConfig {
    public static final boolean LOGABLE = false;
    public static final boolean DEBUG = false;
    public static final boolean TEST_MOD = false;
    public static final boolean DEV_VER = false;
    public static final int VERSION_CODE = 10;
    public static final String APPLICATION_ID = "cn.zalvelio.www.ezonrunning";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.6.6release";
    public static final String FLAVOR = "ezon";
}
