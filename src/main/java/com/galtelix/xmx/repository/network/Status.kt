/*
 * Request states; Resource's factories cover SUCCESS and ERROR, not LOADING.
 */
package com.galtelix.xmx.repository.network

//封装一个网络路求状态的枚举类
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
