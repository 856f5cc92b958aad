/*
 * Wraps a list of announcement beans in the single property datas.
 */
package com.galtelix.xmx.repository.entity.common

data class BulletinListBean(
        var datas:List<BulletinBean> //公告
)
