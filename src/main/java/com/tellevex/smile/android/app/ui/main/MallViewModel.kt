/*
 * Declares a view model holding private LiveData for market initialization data and the list of
 * products on sale, with nothing yet reading or writing them.
 */
package com.tellevex.smile.android.app.ui.main

import androidx.lifecycle.MutableLiveData
import com.tellevex.smile.android.app.base.BaseViewModel
import com.tellevex.smile.android.app.bean.NewInitMarketRes
import com.tellevex.smile.android.app.bean.SaleProductBean

class MallViewModel : BaseViewModel() {
    private val marketLiveData = MutableLiveData<NewInitMarketRes>()

    //商品在售
    private val onSaleProductsLiveData = MutableLiveData<List<SaleProductBean>>()


}
