package com.dalvotix.`fun`.libraryfuyabase.base

import android.content.Context
import bl.b0_2
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import java.io.InputStream
import java.util.concurrent.TimeUnit
import u2.j_2
import v2.f_2
import v2.h_2
import x2.g_2

/**
 * 全局配置模块
 *
 */
class FuYaGlideModule : h3.a_2() {

    object GlideClientHolder {
        /**
         * Each call builds a new client, using three values of 15 seconds.
         */
        fun buildHttpClient(): b0_2? {
            return b0_2.a_2()
                    .e(15, TimeUnit.SECONDS)
                    .Q(15, TimeUnit.SECONDS)
                    .U(15, TimeUnit.SECONDS)
                    .a(qg.a_2())
                    .R(true).c()
        }

    }

    //配置 Glide 构建参数
    override fun a(context: Context, builder: GlideBuilder) {
        //设置磁盘缓存目录名为glide-images
        builder.c(f_2(context, "glide-images", 100 * 1024 * 1024.toLong()))
                //缓存大小 initialize(100 * 1024 * 1024)是指缓存到本地的100m空间内
                .d(h_2((30 * 1024 * 1024).toLong()))
                //设置内存
                .b(j_2((30 * 1024 * 1024).toLong()))
    }

    //注册组件
    override fun b(context: Context, glide: Glide, registry: Registry) {
        //设置为okhttp请求
        registry.u(g_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(GlideClientHolder.buildHttpClient()!!))
    }

}
