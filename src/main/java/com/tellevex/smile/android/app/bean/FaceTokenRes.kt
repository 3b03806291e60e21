package com.tellevex.smile.android.app.bean

//人脸返回内容
data class FaceTokenRes (
    var bizId:String,
    var token:String
)
