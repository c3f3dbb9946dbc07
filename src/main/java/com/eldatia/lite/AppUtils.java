/*
 * Declares an empty final class with no fields or methods.
 */
package com.eldatia.lite;

public final class AppUtils {
}
