package m5

import androidx.room.Signal
import kotlin.coroutines.Continuation

/**
 * A value to come: awaitValue waits for it and returns it.
 */
class PendingValue : Signal() {
    fun awaitValue(continuation: Continuation<Any?>): Any? = await(continuation)
}
