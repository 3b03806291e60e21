/*
 * Mutable holder whose three fields are all nullable and reassignable.
 */
package com.tellevex.smile.android.app.bean

data class ScoreInitRes(
    var scoreCertificateList: List<CertTaskBean>?,
    var configDTOList: List<BannerBean>?,
    var scoreNewUserInfo: ScoreNewUserInfo?
)
