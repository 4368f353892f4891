package o4

import java.io.Serializable

/**
 * Two values.
 */
class f_2(@JvmField val first: Any?, @JvmField val second: Any?) : Serializable {
    override fun toString(): String = "($first, $second)"
}
