/*
 * Holds a nullable value together with saveTime and currentTime numbers.
 */
package com.eldatia.lib.utils

class SpSaveModel<T>(val saveTime: Int, val value: T?, val currentTime: Long)
