/*
 * Holds the app's configuration values in one mutable data class: Android update links and
 * messages, privacy policy details, qiniu settings, version codes, host domains and video
 * settings.
 */
package com.galtelix.xmx.repository.entity

/**
 * Version codes, isVideoEnable and videoMaxSecond are strings, so callers must parse them;
 * hostDomains is the only nullable field, and isForce defaults to false when omitted.
 */
data class AppConfigsBean(
    var appDownloadUrlAndroid: String,
    var appUpdateMessageAndroid: String,
    var appUrlAndroid: String,
    var privacyPolicyMessage: String,
    var privacyPolicyVersion: String,
    var privacyUpdatedAt: String,
    var qiniuAK: String,
    var qiniuBucket: String,
    var qiniuBucketUrl: String,
    var qiniuHighThumb: String,
    var qiniuSK: String,
    var qiniuThumb: String,
    var versionCodeAndroid: String,
    var versionCodeFlagSquare: String,
    var versionCodeMerchantWeb: String,
    var versionCodeSealRank: String,
    var hostDomains: String?, // 域名
    var isVideoEnable: String,  //视频功能是否启用
    var videoMaxSecond: String,  //可允许的最大时长（秒）
    var isForce: Boolean = false
)
