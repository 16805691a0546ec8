/*
 * Builds a Gson that reads primitive boolean fields leniently and writes null fields out instead
 * of dropping them.
 */
package app.util

import com.google.gson.Gson as f_2
import com.google.gson.GsonBuilder as g_2
import com.google.gson.JsonDeserializer as k_2
import com.google.gson.JsonElement as l_2

//只用解析boolean
internal object GsonProvider : () -> f_2 {

    /**
     * Each call creates a new instance. A number reads as true only when it is 1, so 2 reads as
     * false, while "true" fails as an int and is read as a boolean.
     */
    override fun invoke(): f_2 {
        return g_2()
            .registerTypeAdapter(
                java.lang.Boolean.TYPE,
                k_2<Boolean> { reader: l_2, _, _ ->
                    try {
                        // 数字数据：值为 1 表示 true，其它值则为 false。
                        reader.asInt == 1
                    } catch (e: NumberFormatException) {
                        // 非数字数据直接按布尔值读取。
                        reader.asBoolean
                    }
                },
            )
            .serializeNulls()
            .create()
    }
}
