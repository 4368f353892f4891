package androidx.room

import kotlin.coroutines.Continuation

/**
 * Two signals: the property c, which k_2 kinds 0 and 1 wait on, and closed, which the method c
 * waits on.
 */
class m_2 {
    @JvmField
    val c = s1_2()

    @JvmField
    val closed = s1_2()

    fun c(continuation: Continuation<Any?>): Any? = closed.f(continuation)
}
