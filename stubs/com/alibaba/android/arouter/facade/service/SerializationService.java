// Stand-in for ARouter's SerializationService (com.alibaba:arouter-api): not the real library.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.reflect.Type;

/** Turns the objects given to Postcard.withObject into String extras and back. */
public interface SerializationService extends IProvider {
    @Deprecated
    <T> T json2Object(String input, Class<T> clazz);

    String object2Json(Object instance);

    <T> T parseObject(String input, Type clazz);
}
