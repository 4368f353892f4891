/*
 * Runs one coroutine body, chosen by kind, that suspends on a single call against target and then
 * finishes. invoke casts its first argument to CoroutineScope, builds a fresh instance with the
 * same target and kind through create, and starts it with a successful Unit. invokeSuspend treats
 * label as a two-state machine. At label 0 it throws any failure passed in, sets label 1 and makes
 * the call with itself as continuation. On resumption at label 1 it rethrows a failure or takes
 * the result. Kinds 0 and 1 finish with Unit, while kinds 2 and 3 return the awaited value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.room

import androidx.work.impl.workers.ConstraintTrackingWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspending two-argument function whose body is selected by kind.
class AwaitLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in create, invoke and invokeSuspend: 0 casts target to Signal, 1 to
     * ValueChannel, 2 to m5.PendingValue, and anything else to ConstraintTrackingWorker.
     */
    val kind: Int
    val target: Any
    /**
     * 0 before the body starts and 1 once the suspending call has been issued; any other value
     * makes a resume fail with IllegalStateException.
     */
    var label: Int = 0

    /**
     * The arity passed to super is 2, matching Function2; the continuation may be null because
     * invoke never runs this instance's own body, only the copy from create.
     */
    constructor(target: Any, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.target = target
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        if (this.kind == 0) {
            return AwaitLambda(target, completion as Continuation<Any?>, 0)
        }
        if (this.kind == 1) {
            return AwaitLambda(target, completion as Continuation<Any?>, 1)
        }
        if (this.kind == 2) {
            return AwaitLambda(target, completion as Continuation<Any?>, 2)
        }
        // Kinds other than 0, 1 and 2 land here and become 3, e.g. kind 7 yields a copy with kind
        // 3, which still takes the last branch of invokeSuspend.
        return AwaitLambda(target, completion as Continuation<Any?>, 3)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (this.kind == 0) {
            // Each call runs on a new instance starting at label 0, so this object can be invoked
            // repeatedly; scope is only cast, and create ignores it.
            return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as AwaitLambda).invokeSuspend(Result.success(Unit))
        }
        if (this.kind == 1) {
            return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as AwaitLambda).invokeSuspend(Result.success(Unit))
        }
        if (this.kind == 2) {
            return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as AwaitLambda).invokeSuspend(Result.success(Unit))
        }
        return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as AwaitLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.kind == 0) {
            var response = COROUTINE_SUSPENDED
            if (label == 0) {
                // A failure delivered at start is thrown before anything is awaited.
                result.getOrThrow()
                val signal = target as Signal
                // label is set before the call so that a later resumption takes the else branch.
                label = 1
                // When await completes without suspending, control falls through to return Unit
                // with no resumption.
                if (signal.await(this) == response) {
                    return response
                }
            } else {
                if (label != 1) {
                    throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                result.getOrThrow()
            }
            return Unit
        }
        if (this.kind == 1) {
            var response = COROUTINE_SUSPENDED
            if (label == 0) {
                result.getOrThrow()
                val channel = target as ValueChannel
                label = 1
                if (channel.send(q5.ChangeToken.value, this) == response) {
                    return response
                }
            } else {
                if (label != 1) {
                    throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                result.getOrThrow()
            }
            return Unit
        }
        if (this.kind == 2) {
            var value: Any?
            if (label == 0) {
                result.getOrThrow()
                val pending = target as m5.PendingValue
                label = 1
                // The result is returned unchanged, so a COROUTINE_SUSPENDED from awaitValue
                // passes straight to the caller as the suspension marker.
                value = pending.awaitValue(this)
            } else {
                if (label != 1) {
                    throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                // On resumption the awaited value arrives in result, and a failure is thrown here
                // instead.
                value = result.getOrThrow()
            }
            return value
        }
        var value: Any?
        if (label == 0) {
            result.getOrThrow()
            var constraintTrackingWorker = target as ConstraintTrackingWorker
            label = 1
            value = a.SuspendCalls.awaitWork(constraintTrackingWorker, this)
        } else {
            if (label != 1) {
                throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
            }
            value = result.getOrThrow()
        }
        return value
    }
}
