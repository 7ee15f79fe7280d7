package net.calrinor.videotogifpro;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "net.calrinor.videotogifpro";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "armPaid";
    public static final int VERSION_CODE = 8631;
    public static final String VERSION_NAME = "1.4c";
    // Fields from product flavor: armPaid
    public static final String FLAVOR_abi = "arm";
    public static final String FLAVOR_version = "paid";
}
