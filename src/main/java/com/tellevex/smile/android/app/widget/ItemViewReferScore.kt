/*
 * Declares an empty FrameLayout subclass whose only constructor is protected and passes a null
 * context to its superclass.
 */
package com.tellevex.smile.android.app.widget

import android.widget.FrameLayout

class ItemViewReferScore protected constructor() : FrameLayout(null) {

}
