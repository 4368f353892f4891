/*
 * Connects lifecycle-bound coroutine scopes and blocking code. startWhenStarted either registers
 * the scope controller as an observer of its lifecycle or cancels the scope's job. blockingCall
 * runs a blocking function so that coroutine cancellation can interrupt it. runInContext starts a
 * block on the dispatcher taken from a context and blocks the calling thread until that block
 * produces a result or an exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package androidx.lifecycle

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible

class LifecycleCoroutines {
    suspend fun startWhenStarted(controller: LifecycleCoroutineScopeImpl, scope: CoroutineScope) {
        val lifecycle = controller.lifecycle

        // Lifecycle states are ordered DESTROYED < INITIALIZED < ..., so only a destroyed
        // lifecycle reaches the else branch, where the scope's job is cancelled instead of
        // observed.
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(controller)
        } else {
            val job = scope.coroutineContext[Job]
            if (job != null) {
                job.cancel()
            }
        }
    }

    suspend fun blockingCall(block: FutureWait): Any? =
        runInterruptible { block.invoke() }

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    suspend fun runInContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? {
        // The context must contain a ContinuationInterceptor, or the !! throws
        // NullPointerException.
        val dispatcher = context[ContinuationInterceptor]!!
        val deferred = CompletableDeferred<Any?>()
        // UNDISPATCHED runs the block on the current thread up to its first suspension. A block
        // that never suspends has therefore already completed when the loop below first checks.
        GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
            try {
                deferred.complete(block())
            } catch (t: Throwable) {
                deferred.completeExceptionally(t)
            }
        }
        // An interrupt while blocking is swallowed and the wait restarts, so this returns only
        // with the result. getCompleted rethrows the block's exception if it failed.
        while (true) {
            if (deferred.isCompleted) {
                return deferred.getCompleted()
            }
            try {
                return runBlocking(dispatcher) { deferred.await() }
            } catch (e: InterruptedException) {
                // interrupted while waiting: keep waiting for the result
            }
        }
    }
}
