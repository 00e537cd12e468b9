package com.ss.android.config;

/**
 * The named secret the application registers at construction.
 */
public final class SecretConfig {
    private static String name;
    private static String secret;

    private SecretConfig() {
    }

    public static void setSecret(String secretName, String value) {
        name = secretName;
        secret = value;
    }
}
