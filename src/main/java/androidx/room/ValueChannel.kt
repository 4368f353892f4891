package androidx.room

import kotlin.coroutines.Continuation

/**
 * Takes values; a sender waits until the values are acknowledged with complete.
 */
class ValueChannel : Signal() {
    @JvmField
    val values = ArrayList<Any?>()

    fun send(value: Any?, continuation: Continuation<Any?>): Any? {
        synchronized(this) { values.add(value) }
        return await(continuation)
    }
}
