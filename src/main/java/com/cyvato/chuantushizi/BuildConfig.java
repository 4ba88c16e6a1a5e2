package com.cyvato.chuantushizi;

/**
 * What a Gradle build would generate for this app; the Maven build has no product flavors, so
 * FLAVOR is empty (the older main screen checks it for the "huawei" store build).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cyvato.chuantushizi";
    public static final String FLAVOR = "";

    private BuildConfig() {
    }
}
