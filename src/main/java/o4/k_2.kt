package o4

object k_2 {
    /** Marks a lazy value that is not computed yet. */
    @JvmField
    val a = Any()
}
