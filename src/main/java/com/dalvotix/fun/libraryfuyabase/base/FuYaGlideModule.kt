/*
 * Glide app module that sets fixed disk, memory and bitmap cache sizes and routes GlideUrl loading
 * through an OkHttp client with 15-second timeouts and connection retry. Glide calls applyOptions
 * while building its instance and registerComponents to install loaders; each call to
 * buildHttpClient builds a new client.
 */
package com.dalvotix.`fun`.libraryfuyabase.base

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * 全局配置模块
 *
 */
class FuYaGlideModule : AppGlideModule() {

    object GlideClientHolder {
        fun buildHttpClient(): OkHttpClient? {
            return OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(HttpLoggingInterceptor())
                    .retryOnConnectionFailure(true).build()
        }

    }

    //配置 Glide 构建参数
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        //设置磁盘缓存目录名为glide-images
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "glide-images", 100 * 1024 * 1024.toLong()))
                //缓存大小 initialize(100 * 1024 * 1024)是指缓存到本地的100m空间内
                .setMemoryCache(LruResourceCache((30 * 1024 * 1024).toLong()))
                //设置内存
                .setBitmapPool(LruBitmapPool((30 * 1024 * 1024).toLong()))
    }

    //注册组件
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        //设置为okhttp请求
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(GlideClientHolder.buildHttpClient()!!))
    }

}
