// Stand-in for Google Play Billing Library KTX 4.0 (com.android.billingclient:billing-ktx, not
// served): not the real library. Its suspend forms of two BillingClient calls.
package com.android.billingclient.api

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { continuation ->
        acknowledgePurchase(params) { result -> if (continuation.isActive) continuation.resume(result) }
    }

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    suspendCancellableCoroutine { continuation ->
        querySkuDetailsAsync(params) { result, list -> if (continuation.isActive) continuation.resume(SkuDetailsResult(result, list)) }
    }
