/*
 * Runs suspend blocks directly on the calling thread until their first suspension, with no
 * dispatch. startCoroutineUndispatched installs the completion's thread context for that first
 * stretch and gives an immediate result or error to the completion itself. invokeWithContinuation
 * uses a scope coroutine as the continuation and returns its final state to the caller, or
 * COROUTINE_SUSPENDED when the outcome arrives later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.launch

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally as ExceptionalResult
import kotlinx.coroutines.internal.ScopeCoroutine as ScopedCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val probeCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, probeCompletion)
        } finally {
            // This runs in finally so the caller's thread context is put back even when the block
            // throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // exceptions that happen before the first suspension point are reported synchronously
        probeCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block later resumes the completion by itself, so only a direct return is
    // delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probeCompletion.resumeWith(Result.success(result as T))
    }
}

// Runs [block] in [owner] and returns its unboxed final state, or COROUTINE_SUSPENDED
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
internal fun <T, R> invokeWithContinuation(
    owner: ScopedCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, owner)
    } catch (e: Throwable) {
        // Wrapping the throwable lets it go through makeCompletingOnce like a normal result, so
        // the scope's job records the failure before it is rethrown.
        ExceptionalResult(e)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else {
        owner.makeCompletingOnce(result).let {
            when (it) {
                // The scope still has running children, so it finishes later and the caller sees a
                // suspension.
                COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                is ExceptionalResult -> throw it.cause
                else -> it.unboxState()
            }
        }
    }
}
