package androidx.room

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * An invalidation tracker: its observers (observerCount of them) are told on each refresh that
 * TaskRunnable task 1 launches in the database's scope, while refreshPending marks a refresh as
 * pending.
 */
class RefreshTracker(@JvmField val database: DatabaseScope, @JvmField val context: CoroutineContext) {
    @JvmField
    val observers = CopyOnWriteArrayList<Runnable>()

    @JvmField
    val refreshPending = AtomicBoolean(false)

    val observerCount: Int
        get() = observers.size

    /**
     * Clears the pending flag, so a later task 1 may launch again, and notifies every observer.
     */
    fun refresh() {
        if (refreshPending.compareAndSet(true, false)) observers.forEach { it.run() }
    }
}
