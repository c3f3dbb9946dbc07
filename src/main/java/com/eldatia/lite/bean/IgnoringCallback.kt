/*
 * Stateless callback taking two integers and a string that does nothing when invoked.
 */
package com.eldatia.lite.bean

internal object IgnoringCallback : Function3<Int, Int, String, Unit> {
    override fun invoke(p1: Int, p2: Int, s: String) {

    }
}
