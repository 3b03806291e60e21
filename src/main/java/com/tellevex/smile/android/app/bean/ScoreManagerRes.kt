/*
 * Immutable holder; unlike ScoreInitRes, all three fields are non-null.
 */
package com.tellevex.smile.android.app.bean

data class ScoreManagerRes(
    val scoreUserInfo: ScoreUserInfo,
    val scoreCertificateList: List<CertTaskBean>,
    val configDTOList: List<BannerBean>
)
