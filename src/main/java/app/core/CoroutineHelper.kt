package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * launchOnMain and launchOnIo differ only in the dispatcher: Main versus IO.
 */
object CoroutineHelper {
	/**
	 * 在主线程启动协程
	 */
	@JvmStatic
	fun launchOnMain(run: () -> Unit): Job {
		return CoroutineScope(Dispatchers.Main).launch {
			run()
		}
	}

	fun runOnMain(run: () -> Unit): Job = launchOnMain(run)
	
	/**
	 * 在IO线程启动协程
	 */
	@JvmStatic
	fun launchOnIo(run: () -> Unit): Job {
		return CoroutineScope(Dispatchers.IO).launch {
			run()
		}
	}
}
