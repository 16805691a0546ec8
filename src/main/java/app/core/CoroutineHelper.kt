package app.core

import tk.g_2
import tk.j0_2
import tk.p1_2
import tk.x0_2

/**
 * Both methods pass identical arguments except x0_2.b() versus x0_2.c(), and run ignores both
 * lambda parameters.
 */
object CoroutineHelper {
	/**
	 * 在主线程启动协程
	 */
	@JvmStatic
	fun launchOnMain(run: () -> Unit): p1_2 {
		return g_2.d(j0_2.a(x0_2.b()), null, null, { _, _ ->
			run()
		}, 3, null)
	}
	
	/**
	 * 在IO线程启动协程
	 */
	@JvmStatic
	fun launchOnIo(run: () -> Unit): p1_2 {
		return g_2.d(j0_2.a(x0_2.c()), null, null, { _, _ ->
			run()
		}, 3, null)
	}
}
