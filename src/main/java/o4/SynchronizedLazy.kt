package o4

import java.io.Serializable

class SynchronizedLazy(
    initializer: () -> Any?
) : Lazy<Any?>, Serializable {
    @JvmField
    var initializer: (() -> Any?)? = initializer

    /**
     * Volatile, so the unlocked first read sees a value published by another thread.
     */
    @Volatile
    @JvmField
    var _value: Any? = UninitializedValue.marker

    @JvmField
    val lock: Any = this

    override val value: Any?
        get() {
            // Fast path: no lock once _value no longer holds UninitializedValue.marker.
            val v1 = _value
            if (v1 !== UninitializedValue.marker) {
                return v1
            }
            return synchronized(lock) {
                // Checked again under the lock, so initializer runs at most once even when threads
                // race.
                val v2 = _value
                if (v2 !== UninitializedValue.marker) {
                    v2
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping initializer releases whatever it captured. If it throws, both fields
                    // stay unchanged and the next read retries.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue.marker

    /**
     * Does not force initialization.
     */
    override fun toString(): String =
        if (_value !== UninitializedValue.marker) value.toString()
        else "Lazy value not initialized yet."
}
