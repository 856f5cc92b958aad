/*
 * Holds reward claim counters and a claim status code as mutable integers.
 */
package com.galtelix.xmx.repository.entity

/**
 * Every field starts at zero until it is assigned.
 */
class ApplyBestRewordBean {
    /*
    * 总共可领取的奖励次数
    * */
    var totalRewordCount = 0

    /*
    * 领取时长的次数
    * */
    var receiveRewordTimeCount = 0

    /*
    * 已经领取的奖励次数
    * */
    var receiveRewordCount = 0

    /*
    * 领取状态
    * */
    var status = 0
}
