package app.util

import bc.f_2
import bc.g_2
import bc.k_2
import bc.l_2

//只用解析boolean
internal object GsonProvider : () -> f_2 {

    /**
     * JsonHelper calls this through its lazy delegate, so this builder chain runs only once there,
     * on first use.
     */
    override fun invoke(): f_2 {
        return g_2()
            .d(
                java.lang.Boolean.TYPE,
                k_2<Boolean> { reader: l_2, _, _ ->
                    try {
                        // 数字数据：值为 1 表示 true，其它值则为 false。
                        reader.d() == 1
                    } catch (e: NumberFormatException) {
                        // 非数字数据直接按布尔值读取。
                        reader.a()
                    }
                },
            )
            .c()
            .b()
    }
}
