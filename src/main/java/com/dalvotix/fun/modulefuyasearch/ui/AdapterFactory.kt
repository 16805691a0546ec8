/*
 * Returns a new SearchUserAdapter on each call; the search page creates one lazily.
 */
package com.dalvotix.`fun`.modulefuyasearch.ui

import adapter.SearchUserAdapter

// 创建搜索结果列表的 Adapter。
internal object AdapterFactory : () -> SearchUserAdapter {
    override fun invoke(): SearchUserAdapter {
        return SearchUserAdapter()
    }
}
