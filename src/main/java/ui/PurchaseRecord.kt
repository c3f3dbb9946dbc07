/*
 * Holds the identifiers of one purchase with a custom string form, plus a Gson TypeToken subclass
 * for lists of these records.
 */
package ui

import com.google.gson.reflect.TypeToken

data class PurchaseRecord(
    val sku: String?,
    val token: String,
    val orderId: String?,
    val platformOrderId: String,
    val userId: Long,
) {
    override fun toString(): String {
        return "PaySkuBean(sku=$sku, token=$token, orderId=$orderId, platformOrderId=$platformOrderId, userID=$userId)"
    }
}

/**
 * Subclassing keeps the generic MutableList<PurchaseRecord> type available to Gson at runtime.
 */
class PurchaseRecordListType : TypeToken<MutableList<PurchaseRecord>>()
