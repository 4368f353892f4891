package o4

import java.io.Serializable

/**
 * Holds a Throwable. Equality and hash follow the throwable.
 */
class g(exception: Throwable) : Serializable {

    @JvmField
    val h: Throwable = exception

    override fun equals(other: Any?): Boolean =
        other is g && h == other.h

    override fun hashCode(): Int = h.hashCode()

    override fun toString(): String = "Failure($h)"
}
