// Stand-in for ARouter's Postcard (com.alibaba:arouter-api): not the real library.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/** A route path and the extras that go with it to the target. */
public final class Postcard {
    private final String path;
    private final Bundle mBundle = new Bundle();
    private Context context;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    /** The context navigation() was given, or null. */
    public Context getContext() {
        return context;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    /** Puts value as a String extra, turned to text by the app's SerializationService route. */
    public Postcard withObject(String key, Object value) {
        SerializationService service = ARouter.getInstance().navigation(SerializationService.class);
        if (service == null) {
            throw new IllegalStateException("ARouter: withObject needs a SerializationService route");
        }
        mBundle.putString(key, value == null ? null : service.object2Json(value));
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    /** Starts the Activity route, or returns the Fragment / provider instance; null when lost. */
    public Object navigation(Context context, NavigationCallback callback) {
        this.context = context;
        return ARouter.getInstance().navigation(context, this, callback);
    }
}
