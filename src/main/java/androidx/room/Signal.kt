package androidx.room

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A one-shot signal. await suspends its caller until complete, or returns at once once completed;
 * a failure is thrown to every caller.
 */
open class Signal {
    private val waiting = ArrayList<Continuation<Any?>>()
    private var outcome: Result<Any?>? = null

    fun await(continuation: Continuation<Any?>): Any? {
        synchronized(this) {
            val known = outcome ?: run {
                waiting.add(continuation)
                return COROUTINE_SUSPENDED
            }
            return known.getOrThrow()
        }
    }

    fun complete(outcome: Result<Any?>) {
        val resumed = synchronized(this) {
            this.outcome = outcome
            ArrayList(waiting).also { waiting.clear() }
        }
        resumed.forEach { it.resumeWith(outcome) }
    }
}
