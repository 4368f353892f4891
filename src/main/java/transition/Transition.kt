package transition

/**
 * A seekable transition: its children play in sequence over totalDuration.
 */
class Transition(@JvmField val totalDuration: Long) {
    @JvmField val children = ArrayList<Transition>()
    @JvmField var linkedTransition: Transition? = null
    @JvmField val activeItems = ArrayList<Any>()
    @JvmField val listeners = ArrayList<(Transition, TransitionEvents, Boolean) -> Unit>()
    @JvmField var playTime = -1L

    fun childAt(index: Int): Transition = children[index]

    /**
     * Seeks to playTime; -1 means before the start.
     */
    fun setCurrentPlayTime(playTime: Long, lastPlayTime: Long) {
        this.playTime = playTime
        children.forEach { it.setCurrentPlayTime(playTime, lastPlayTime) }
    }

    fun notifyListeners(target: Transition, event: TransitionEvents, reversed: Boolean) =
        listeners.forEach { it(target, event, reversed) }
}
