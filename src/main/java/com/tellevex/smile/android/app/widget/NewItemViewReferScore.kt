/*
 * An empty FrameLayout subclass whose only constructor is protected and passes null as the
 * Context.
 */
package com.tellevex.smile.android.app.widget

import android.widget.FrameLayout

class NewItemViewReferScore protected  constructor(): FrameLayout(null) {
}
