// Stand-in for ARouter's NavigationCallback (com.alibaba:arouter-api): not the real library.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** The route was found. */
    void onFound(Postcard postcard);

    /** No route has the postcard's path. */
    void onLost(Postcard postcard);

    /** The target was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation (the stand-in has no interceptors). */
    void onInterrupt(Postcard postcard);
}
