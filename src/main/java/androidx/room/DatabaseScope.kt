/*
 * Pairs a coroutine scope with an open flag; onClosed clears the flag, then cancels the scope.
 */
package androidx.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A database's coroutine scope, open until onClosed.
 */
class DatabaseScope(@JvmField val coroutineScope: CoroutineScope) {
    /**
     * Volatile so other threads see the closing write.
     */
    @Volatile
    @JvmField
    var isOpen = true

    fun onClosed() {
        isOpen = false
        coroutineScope.cancel()
    }

    companion object {
        @JvmStatic
        fun `_access$onClosed`(database: DatabaseScope) = database.onClosed()
    }
}
