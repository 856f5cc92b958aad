package com.galtelix.xmx.basic.glide

import OooOO0.OooO0Oo.OooO00o.OooO0OO
import OooOO0.OooO0Oo.OooO00o.OooO0o
import OooOO0.OooO0Oo.OooO00o.OooOOO0_2
import OooOO0.OooO0Oo.OooO00o.OooOo.o00oO0O.o0000OO.OooOO0O_2
import OooOO0.OooO0Oo.OooO00o.OooOo.o00oO0O.o0000OO.OooOO0_2
import OooOO0.OooO0Oo.OooO00o.OooOo.o00oO0O.o0000OO.OooOOO_2
import OooOO0.OooO0Oo.OooO00o.OooOo.o00oO0O.o0000OO0.OooOOOO_2
import OooOO0.OooO0Oo.OooO00o.OooOo.o0ooOO0.o000oOoO
import OooOO0.OooO0Oo.OooO00o.OooOoO.OooO00o
import app.ui.click.image.glide.client.CallFactoryProvider
import app.ui.click.image.glide.loader.OkHttpModelLoader

import android.content.Context

import java.io.InputStream
import java.util.ArrayList

import okhttp3.Call

class GlideModule : OooO00o() {

    override fun OooO00o(context: Context, builder: OooO0o) {
        // Pool sizes from the calculator are scaled by this factor. At 1.2 a recommended 40 MB
        // pool becomes 48 MB.
        val multiplier = 1.2 // 调整因子，1 表示使用推荐大小，2 表示两倍

        // 设置磁盘缓存大小为 100 MB
        builder.OooO = OooOO0_2(context, "Glide", 1024L * 1024 * 100)

        val calculatorBuilder = OooOOO_2.OooO00o(context)
        val calculator = OooOOO_2(calculatorBuilder)

        val bitmapPoolSizeBytes = calculator.OooO0O0
        val arrayPoolSizeBytes = calculator.OooO00o_4

        // toInt() truncates the fraction (10,000,001 × 1.2 → 12,000,001). A result above
        // Int.MAX_VALUE is capped at Int.MAX_VALUE.
        val customBitmapPoolSize = (bitmapPoolSizeBytes * multiplier).toInt()
        val customArrayPoolSize = (arrayPoolSizeBytes * multiplier).toInt()

        builder.OooO0o = OooOO0O_2(customBitmapPoolSize)
        builder.OooO0Oo = OooOOOO_2(customArrayPoolSize)
    }

    override fun OooO0O0(context: Context, glide: OooO0OO, registry: OooOOO0_2) {
        // 注册自定义 ModelLoader，替换已有的同类型加载器
        val factory: Call.Factory = CallFactoryProvider.callFactory
        val loaderFactory = OkHttpModelLoader.Factory(factory)
        val modelLoaderRegistry = registry.OooO00o_4
        // Both locks are held so the loader swap for this model and InputStream pair happens as
        // one step. The outer lock is always taken before the inner one.
        synchronized(modelLoaderRegistry) {
            val multiModelLoaderFactory = modelLoaderRegistry.OooO00o
            val removed = synchronized(multiModelLoaderFactory) {
                // The value captured here is what the loop below iterates, so it must be read
                // before the new factory is added.
                val previous = multiModelLoaderFactory.OooO0o(
                    OooOO0.OooO0Oo.OooO00o.OooOo.o0ooOO0.OooOO0O_2::class.java,
                    InputStream::class.java
                )
                multiModelLoaderFactory.OooO00o(
                    OooOO0.OooO0Oo.OooO00o.OooOo.o0ooOO0.OooOO0O_2::class.java,
                    InputStream::class.java,
                    loaderFactory
                )
                previous
            }
            // The cast throws ClassCastException if the returned value is not an ArrayList.
            for (removedFactory in removed as ArrayList<o000oOoO<*, *>>) {
                removedFactory.OooO00o()
            }
            // This runs after the swap and inside the registry lock, so the map is empty before
            // any later lookup.
            modelLoaderRegistry.OooO0O0.OooO00o.clear()
        }
    }
}
