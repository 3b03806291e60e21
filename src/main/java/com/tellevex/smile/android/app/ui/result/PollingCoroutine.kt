package com.tellevex.smile.android.app.ui.result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each call waits one second once, then increments paymentStep and re-runs the payment query.
 */
suspend fun ResultPaymentCommonActivity.pollPaymentStep() {
    flow {
        delay(1000)
        emit(1)
    }.flowOn(Dispatchers.Main).collect {
        paymentStep += 1
        query()
    }
}
