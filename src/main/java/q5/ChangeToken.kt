package q5

object ChangeToken {
    /** The token sent to say that something changed. */
    @JvmField
    val value = Any()
}
