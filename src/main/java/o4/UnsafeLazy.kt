package o4

import java.io.Serializable

/**
 * There is no locking, so concurrent first reads may run initializer more than once.
 */
class UnsafeLazy : Lazy<Any?>, Serializable {
    @JvmField
    var initializer: (() -> Any?)? = null

    @JvmField
    var _value: Any? = UninitializedValue.marker

    override val value: Any?
        get() {
            if (_value === UninitializedValue.marker) {
                _value = initializer!!()
                // Cleared after its single use, so its captured references can be freed.
                initializer = null
            }
            return _value
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue.marker

    override fun toString(): String =
        if (_value !== UninitializedValue.marker) value.toString() else "Lazy value not initialized yet."
}
