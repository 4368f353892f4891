package androidx.room

import kotlin.coroutines.Continuation

/**
 * Two signals: signal, which SignalPairAwaitLambda kinds 0 and 1 wait on, and closed, which
 * awaitClosed waits on.
 */
class SignalPair {
    @JvmField
    val signal = Signal()

    @JvmField
    val closed = Signal()

    fun awaitClosed(continuation: Continuation<Any?>): Any? = closed.await(continuation)
}
