package com.tellevex.smile.android.app.adapter

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

/**
 * The RecyclerView adapter that list screens hand to their binding layouts: each item is bound
 * to its layout through the ItemBinding the layout supplies.
 */
open class RecyclerViewAdapter<T> : BindingRecyclerViewAdapter<T>()
