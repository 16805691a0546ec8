/*
 * Starts coroutines through their context's interceptor with a cancellable resume. Any throwable
 * raised while starting goes to a completion continuation through failCoroutine and is then
 * rethrown, so the caller sees both a failed result and an exception.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutine.launch

import kotlinx.coroutines.internal.resumeCancellableWith as resumeCancellable
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Resumes [completion] with the failure and rethrows it
fun failCoroutine(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
fun startCoroutineSafely(completion: Continuation<Unit>, fatalCompletion: Continuation<*>) {
    try {
        completion.intercepted().resumeCancellable(Result.success(Unit))
    } catch (e: Throwable) {
        // Start-up errors are sent to fatalCompletion, not to the continuation being started, so
        // the caller chooses which continuation hears about them.
        failCoroutine(fatalCompletion, e)
    }
}

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
fun <R, T> startCoroutineWithCancellation(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // The coroutine is created without starting, wrapped by the context's interceptor, then
        // resumed cancellably so onCancellation can be handed the cause.
        block.createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellable(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCoroutine(completion, e)
    }
}
