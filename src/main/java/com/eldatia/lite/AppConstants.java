package com.eldatia.lite;

/**
 * Final and empty; add shared constants here as static final fields.
 */
public final class AppConstants {
}
