// Stand-in for ARouter's IProvider (com.alibaba:arouter-api): not the real library.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service reached through a route; one instance per class, init() called once. */
public interface IProvider {
    void init(Context context);
}
