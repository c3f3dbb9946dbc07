/*
 * Supplies a Kotlin Random that forwards every call to the calling thread's ThreadLocalRandom. The
 * file-level suppression lets it extend the internal AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.evtavia

import java.util.Random
import kotlin.random.AbstractPlatformRandom

/**
 * 基于 ThreadLocalRandom 的随机数源
 */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * The generator is fetched again on each access and never stored, because a ThreadLocalRandom
     * instance belongs to the thread that obtained it.
     */
    override val impl: Random get() = java.util.concurrent.ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
        java.util.concurrent.ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)
}
