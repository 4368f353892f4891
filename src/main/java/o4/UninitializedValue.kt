package o4

object UninitializedValue {
    /** Marks a lazy value that is not computed yet. */
    @JvmField
    val marker = Any()
}
