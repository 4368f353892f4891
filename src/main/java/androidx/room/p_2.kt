package androidx.room

import kotlin.coroutines.Continuation

/**
 * Takes values; a sender of c waits until the values are acknowledged with complete.
 */
class p_2 : s1_2() {
    @JvmField
    val values = ArrayList<Any?>()

    fun c(value: Any?, continuation: Continuation<Any?>): Any? {
        synchronized(this) { values.add(value) }
        return f(continuation)
    }
}
