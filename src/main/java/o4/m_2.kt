package o4

import java.io.Serializable

/**
 * There is no locking, so concurrent first reads may run h more than once.
 */
class m_2 : c_2, Serializable {
    @JvmField
    var h: (() -> Any?)? = null

    @JvmField
    var i: Any? = k_2.a

    override val value: Any?
        get() {
            if (i === k_2.a) {
                i = h!!()
                // Cleared after its single use, so its captured references can be freed.
                h = null
            }
            return i
        }

    override fun toString(): String =
        if (i !== k_2.a) value.toString() else "Lazy value not initialized yet."
}
