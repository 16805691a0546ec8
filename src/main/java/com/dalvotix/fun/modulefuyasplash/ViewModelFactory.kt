/*
 * Returns a new CurrencyStore on each call; the splash page uses it to fetch configuration.
 */
package com.dalvotix.`fun`.modulefuyasplash

import repository.CurrencyStore

// 创建启动页请求配置所用的对象。
internal object ViewModelFactory : () -> CurrencyStore {
    override fun invoke(): CurrencyStore {
        return CurrencyStore()
    }
}
