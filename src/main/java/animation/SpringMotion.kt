package animation

import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A value that a spring pulls toward model.position, advanced by AnimationFrameHandler frames.
 * endValue is Float.MAX_VALUE while no new rest position is pending.
 */
class SpringMotion(@JvmField var value: Float, @JvmField val model: Model) {
    @JvmField var velocity = 0f
    @JvmField var min = -Float.MAX_VALUE
    @JvmField var max = Float.MAX_VALUE
    @JvmField var lastUpdateTime = 0L
    @JvmField var running = false
    @JvmField var started = false
    @JvmField var restartPending = false
    @JvmField var endValue = Float.MAX_VALUE
    @JvmField val endListeners = ArrayList<Any?>()
    @JvmField val updateListeners = ArrayList<(Float) -> Unit>()

    fun notifyUpdate(value: Float) = updateListeners.forEach { it(value) }

    class State(@JvmField val position: Float, @JvmField val velocity: Float)

    /**
     * An under-damped spring (stiffness 1500, damping ratio 0.5) resting at position. The
     * thresholds say when a motion counts as settled.
     */
    class Model(@JvmField var position: Double, @JvmField val valueThreshold: Float = 0.001f) {
        @JvmField
        val velocityThreshold = valueThreshold * 62.5f

        /**
         * The value and velocity after dt milliseconds, from the closed-form solution of the
         * spring's motion.
         */
        fun step(value: Float, velocity: Double, dt: Long): State {
            val t = dt / 1000.0
            val x0 = value - position
            val damped = OMEGA * sqrt(1 - DAMPING_RATIO * DAMPING_RATIO)
            val sinPart = (DAMPING_RATIO * OMEGA * x0 + velocity) / damped
            val decay = exp(-DAMPING_RATIO * OMEGA * t)
            val x = decay * (x0 * cos(damped * t) + sinPart * sin(damped * t))
            val v = -DAMPING_RATIO * OMEGA * x +
                decay * damped * (sinPart * cos(damped * t) - x0 * sin(damped * t))
            return State((x + position).toFloat(), v.toFloat())
        }

        private companion object {
            val OMEGA = sqrt(1500.0)
            const val DAMPING_RATIO = 0.5
        }
    }

    companion object {
        @JvmStatic
        fun handler(): AnimationFrameHandler = AnimationFrameHandler.get()
    }
}
