/*
 * Adapts the router's SerializationService to GsonHelper so objects passed through routes can
 * become JSON and back. Every method hands its input straight to GsonHelper and keeps no state.
 */
package com.galtelix.xmx.circle.serialization

import com.galtelix.xmx.common.util.GsonHelper

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService

import java.lang.reflect.Type

/**
 * 实现路由框架的序列化接口
 */
@Route(path = "/circle/service/gson/convert")
class JsonServiceImpl : SerializationService {
    override fun init(context: Context?) {

    }

    override fun <T : Any?> json2Object(input: String, clazz: Class<T>): T {
        return GsonHelper.fromJsonClass(input, clazz)
    }

    override fun object2Json(instance: Any): String {
        return GsonHelper.toJson(instance)
    }

    /**
     * Takes a Type rather than a Class, so the caller can describe generic targets such as a
     * parameterised list.
     */
    override fun <T : Any?> parseObject(input: String, clazz: Type): T {
        return GsonHelper.fromJson(input, clazz)
    }
}
