package com.eldatia.lite;

/**
 * Shared constants: the Policy and Terms pages.
 */
public final class AppConstants {
    public static final String POLICY = "https://www.service.example/policy";
    public static final String TERM_SERVICE = "https://www.service.example/terms-of-service";
}
