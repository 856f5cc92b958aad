package com.galtelix.xmx.basic.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.galtelix.xmx.basic.glide.CallFactoryProvider
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader as OkHttpModelLoader

import android.content.Context

import java.io.InputStream

import okhttp3.Call

class GlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Pool sizes from the calculator are scaled by this factor. At 1.2 a recommended 40 MB
        // pool becomes 48 MB.
        val multiplier = 1.2 // 调整因子，1 表示使用推荐大小，2 表示两倍

        // 设置磁盘缓存大小为 100 MB
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "Glide", 1024L * 1024 * 100))

        val calculatorBuilder = MemorySizeCalculator.Builder(context)
        val calculator = calculatorBuilder.build()

        val bitmapPoolSizeBytes = calculator.bitmapPoolSize
        val arrayPoolSizeBytes = calculator.arrayPoolSizeInBytes

        // toInt() truncates the fraction (10,000,001 × 1.2 → 12,000,001). A result above
        // Int.MAX_VALUE is capped at Int.MAX_VALUE.
        val customBitmapPoolSize = (bitmapPoolSizeBytes * multiplier).toInt()
        val customArrayPoolSize = (arrayPoolSizeBytes * multiplier).toInt()

        builder.setBitmapPool(LruBitmapPool(customBitmapPoolSize.toLong()))
        builder.setArrayPool(LruArrayPool(customArrayPoolSize))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // 注册自定义 ModelLoader，替换已有的同类型加载器
        val factory: Call.Factory = CallFactoryProvider.callFactory
        val loaderFactory = OkHttpModelLoader.Factory(factory)
        // Registry.replace() (inlined in the decompiled code) swaps the loaders for this model and
        // InputStream pair in one step under the registry lock, tears the removed factories down
        // and clears the loader cache before any later lookup.
        registry.replace(GlideUrl::class.java, InputStream::class.java, loaderFactory)
    }
}
