/*
 * ARouter serialization service registered under its route path that passes every conversion to
 * JsonHelper; it needs no setup, so init does nothing.
 */
package com.dalvotix.`fun`.libraryfuyabase.base

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import app.util.JsonHelper
import java.lang.reflect.Type

@Route(path = "/service_bean/datas_bean")
class FuYaBaseJsonServiceImpl : SerializationService {
    override fun init(context: Context?) {}
    override fun <T> json2Object(input: String, clazz: Class<T>): T? = JsonHelper.parseJson(input, clazz)
    override fun object2Json(instance: Any): String = JsonHelper.toJson(instance)
    /**
     * Taking a reflective Type lets generic targets be parsed, which the Class overload above
     * cannot express.
     */
    override fun <T> parseObject(input: String, clazz: Type): T? = JsonHelper.fromJson(input, clazz)
}
