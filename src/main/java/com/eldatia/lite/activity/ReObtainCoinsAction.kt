/*
 * Resubmits a stored purchase on the IO dispatcher. Errors are swallowed, so
 * ReObtainCoinsCollector never runs and the cached purchase is left alone.
 */
package com.eldatia.lite.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import ui.PurchaseRecord

suspend fun MainActivity.reObtainCoinsAction(paySku: PurchaseRecord) = reObtainCoinsRequest(paySku)
	.flowOn(Dispatchers.IO)
	.catch{}
	.collect(ReObtainCoinsCollector(this,paySku))
