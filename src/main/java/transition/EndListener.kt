package transition

/**
 * Ends a seek of controller's transition when its spring settles (TaskRunnable task 15).
 */
class EndListener(@JvmField val controller: Controller) {
    class Controller(@JvmField val transition: Transition) {
        @JvmField var currentPlayTime = 0L
        @JvmField var update: Runnable? = null
    }
}
