/*
 * A suspend block that refreshes its tracker once. invoke makes a fresh instance through create,
 * copying tracker and kind, then starts it with a successful Unit result, so no state carries
 * between runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package androidx.room

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// The refresh block that TaskRunnable task 1 launches for an invalidation tracker.
class RefreshLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val tracker: RefreshTracker
    val kind: Int

    constructor(tracker: RefreshTracker, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.tracker = tracker
        this.kind = kind
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RefreshLambda(tracker, completion as Continuation<Any?>, kind)

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (create(scope, continuation as Continuation<*>) as RefreshLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed start result is rethrown, and refresh is skipped.
        result.getOrThrow()
        // A plain call, so the block never suspends.
        tracker.refresh()
        return Unit
    }
}
