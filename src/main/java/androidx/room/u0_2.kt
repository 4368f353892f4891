package androidx.room

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * An invalidation tracker: its observers (c of them) are told on each refresh that l0_2 task 1
 * launches in the database's scope, while p marks a refresh as pending.
 */
class u0_2(@JvmField val l: o0_2, @JvmField val s: CoroutineContext) {
    @JvmField
    val observers = CopyOnWriteArrayList<Runnable>()

    @JvmField
    val p = AtomicBoolean(false)

    val c: Int
        get() = observers.size

    /**
     * Clears the pending flag, so a later task 1 may launch again, and notifies every observer.
     */
    fun refresh() {
        if (p.compareAndSet(true, false)) observers.forEach { it.run() }
    }
}
