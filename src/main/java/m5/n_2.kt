package m5

import androidx.room.s1_2
import kotlin.coroutines.Continuation

/**
 * A value to come: U waits for it and returns it.
 */
class n_2 : s1_2() {
    fun U(continuation: Continuation<Any?>): Any? = f(continuation)
}
