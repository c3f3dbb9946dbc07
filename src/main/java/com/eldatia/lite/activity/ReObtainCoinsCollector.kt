/*
 * Handles the server's answer to a resubmitted purchase. Only when success is true does it refresh
 * the balance and rewrite the unPaySku list without that purchase.
 */
package com.eldatia.lite.activity

import com.eldatia.lib.utils.SpCache
import com.eldatia.lite.bean.ApiResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import ui.PurchaseRecord
import ui.PurchaseRecordListType

internal class ReObtainCoinsCollector(
	private val activity:MainActivity,
	private val paySku:PurchaseRecord
):FlowCollector<ApiResponse>{
	
	override suspend fun emit(value:ApiResponse) {
		// A null or false success leaves the cache untouched.
		if (value.success == true) {
			activity.checkBalance()
			// Remove the settled purchase from the cached list of unpaid purchases
			val cacheUtil4 = SpCache()
			cacheUtil4.init(activity, "unPaySku")
			val string = cacheUtil4.getCached("unPaySku","")
			var gson4 = Gson().fromJson<MutableList<PurchaseRecord>>(string, PurchaseRecordListType().type)
			// A missing, blank or empty cache gives an empty list, which is written back as [].
			if (gson4.isNullOrEmpty()) gson4 = ArrayList()
			
			val ls4 = arrayListOf<PurchaseRecord>()
			
			// Every entry with a matching token is dropped, so duplicates are removed too.
			gson4.forEach {
				if (it.token != paySku.token) ls4.add(it)
			}
			val json4 = Gson().toJson(ls4)
			val cacheUtil5 = SpCache().apply {
				init(activity, "unPaySku")
			}
			cacheUtil5.putCached("unPaySku",json4)
		}
	}
	
}
