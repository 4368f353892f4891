package animation

import android.view.Choreographer
import androidx.lifecycle.TaskRunnable

/**
 * Runs every running SpringMotion of its thread once per frame (TaskRunnable task 15). Slots of
 * settled animations are set to null and swept when dirty.
 */
class AnimationFrameHandler {
    /** A value that can be replaced or cleared. */
    class Slot(@JvmField var value: Any?)

    @JvmField
    val provider: Lazy<AnimationFrameHandler> = lazyOf(this)

    @JvmField
    val callbacks = ArrayList<SpringMotion?>()

    @JvmField
    val startTimes = HashMap<SpringMotion, Long>()

    @JvmField
    var dirty = false

    @JvmField
    var durationScale = 1f

    @JvmField
    val durationListener = Slot(null)

    @JvmField
    val choreographer: Lazy<Choreographer> = lazy { Choreographer.getInstance() }

    @JvmField
    val frameCallback: Runnable = TaskRunnable(15, this)

    companion object {
        private val perThread = ThreadLocal.withInitial { AnimationFrameHandler() }

        @JvmStatic
        fun get(): AnimationFrameHandler = perThread.get()!!
    }
}
