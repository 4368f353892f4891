package o4

import java.io.Serializable

/**
 * Wraps a thrown exception as a serializable value; two Failures are equal when their exceptions
 * are equal, and hash as the exception does.
 */
class Failure(exception: Throwable) : Serializable {

    @JvmField
    val exception: Throwable = exception

    override fun equals(other: Any?): Boolean =
        other is Failure && exception == other.exception

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "Failure($exception)"
}
