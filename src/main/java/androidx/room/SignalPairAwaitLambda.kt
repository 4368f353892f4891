/*
 * Runs a coroutine body that suspends once on the SignalPair held as target and then returns Unit.
 * invoke builds a fresh instance through create and starts it with a successful Unit, leaving the
 * original reusable. Kinds 0 and 1 run identical steps, awaiting target.signal, while every other
 * kind awaits target.awaitClosed. create maps any kind other than 0 or 1, negatives included, to
 * 2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.room

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspending two-argument function whose body is selected by kind.
class SignalPairAwaitLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val kind: Int
    /**
     * 0 means not started and 1 means the await has been issued; any other value makes a resume
     * fail with IllegalStateException.
     */
    var label: Int = 0
    /**
     * Every copy made by create shares this target, so all of them wait on the same SignalPair.
     */
    val target: SignalPair

    constructor(target: SignalPair, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.target = target
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        if (this.kind == 0) {
            return SignalPairAwaitLambda(target, completion as Continuation<Any?>, 0)
        }
        if (this.kind == 1) {
            return SignalPairAwaitLambda(target, completion as Continuation<Any?>, 1)
        }
        return SignalPairAwaitLambda(target, completion as Continuation<Any?>, 2)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (this.kind == 0) {
            return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as SignalPairAwaitLambda).invokeSuspend(Result.success(Unit))
        }
        if (this.kind == 1) {
            return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as SignalPairAwaitLambda).invokeSuspend(Result.success(Unit))
        }
        return (create(scope as kotlinx.coroutines.CoroutineScope, continuation as Continuation<*>) as SignalPairAwaitLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.kind == 0) {
            var response = COROUTINE_SUSPENDED
            var signal: Signal
            if (label == 0) {
                result.getOrThrow()
                // signal is read from target when the body starts, not when the lambda is built.
                signal = target.signal
                label = 1
                // COROUTINE_SUSPENDED is passed up to the caller, while an await that does not
                // suspend falls through to Unit with no resumption.
                if (signal.await(this) == response) {
                    return response
                }
            } else {
                if (label != 1) {
                    throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
                }
                // Resumption only checks for failure; the awaited value is discarded and Unit is
                // returned.
                result.getOrThrow()
            }
            return Unit
        }
        if (this.kind == 1) {
            var response = COROUTINE_SUSPENDED
            var signal: Signal
            if (label == 0) {
                result.getOrThrow()
                signal = target.signal
                label = 1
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
        var response = COROUTINE_SUSPENDED
        if (label == 0) {
            result.getOrThrow()
            label = 1
            // Follows the same two-step flow as the branches above, but awaits awaitClosed instead
            // of the signal.
            if (target.awaitClosed(this) == response) {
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
}
