package transition

/**
 * The lifecycle events a Transition tells its listeners of.
 */
enum class TransitionEvents {
    END;

    companion object {
        @JvmField
        val endNotification = END
    }
}
