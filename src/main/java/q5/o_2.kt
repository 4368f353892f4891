package q5

object o_2 {
    /** The token sent to say that something changed. */
    @JvmField
    val h = Any()
}
