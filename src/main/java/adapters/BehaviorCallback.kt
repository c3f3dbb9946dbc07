/*
 * Receives a Behavior together with the list position it concerns.
 */
package adapters

import com.eldatia.lite.adapter.Behavior

interface BehaviorCallback {
    fun onBehavior(position: Int, behavior: Behavior)
}
