package com.tellevex.smile.android.app.bean

// loanRefId:贷款refId

data class PushNativePageParamsBean(
    var loanRefId: String?
)
