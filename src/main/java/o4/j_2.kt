package o4

import java.io.Serializable

class j_2(
    initializer: () -> Any?
) : c_2, Serializable {
    @JvmField
    var h: (() -> Any?)? = initializer

    /**
     * Volatile, so the unlocked first read sees a value published by another thread.
     */
    @Volatile
    @JvmField
    var i: Any? = k_2.a

    @JvmField
    val j: Any = this

    override val value: Any?
        get() {
            // Fast path: no lock once i no longer holds k_2.a.
            val v1 = i
            if (v1 !== k_2.a) {
                return v1
            }
            return synchronized(j) {
                // Checked again under the lock, so h runs at most once even when threads race.
                val v2 = i
                if (v2 !== k_2.a) {
                    v2
                } else {
                    val typedValue = h!!()
                    i = typedValue
                    // Dropping h releases whatever the initializer captured. If h throws, both
                    // fields stay unchanged and the next read retries.
                    h = null
                    typedValue
                }
            }
        }

    /**
     * Does not force initialization.
     */
    override fun toString(): String =
        if (i !== k_2.a) value.toString()
        else "Lazy value not initialized yet."
}
