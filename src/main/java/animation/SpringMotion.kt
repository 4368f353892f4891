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
     * A damped spring resting at position. The thresholds say when a motion counts as settled.
     */
    class Model(
        @JvmField var position: Double,
        private val stiffness: Double = 1500.0,
        private val dampingRatio: Double = 0.5,
        @JvmField val valueThreshold: Float = 0.001f,
    ) {
        @JvmField
        val velocityThreshold = valueThreshold * 62.5f

        /**
         * The value and velocity after dt milliseconds, from the closed-form solution of the
         * spring's motion.
         */
        fun step(value: Float, velocity: Double, dt: Long): State {
            val t = dt / 1000.0
            val x0 = value - position
            val omega = sqrt(stiffness)
            val x: Double
            val v: Double
            when {
                dampingRatio > 1 -> {
                    val root = omega * sqrt(dampingRatio * dampingRatio - 1)
                    val plus = -dampingRatio * omega + root
                    val minus = -dampingRatio * omega - root
                    val b = (minus * x0 - velocity) / (minus - plus)
                    val a = x0 - b
                    x = a * exp(minus * t) + b * exp(plus * t)
                    v = a * minus * exp(minus * t) + b * plus * exp(plus * t)
                }
                dampingRatio == 1.0 -> {
                    val b = velocity + omega * x0
                    x = (x0 + b * t) * exp(-omega * t)
                    v = (b - omega * (x0 + b * t)) * exp(-omega * t)
                }
                else -> {
                    val damped = omega * sqrt(1 - dampingRatio * dampingRatio)
                    val sinPart = (dampingRatio * omega * x0 + velocity) / damped
                    val decay = exp(-dampingRatio * omega * t)
                    x = decay * (x0 * cos(damped * t) + sinPart * sin(damped * t))
                    v = -dampingRatio * omega * x +
                        decay * damped * (sinPart * cos(damped * t) - x0 * sin(damped * t))
                }
            }
            return State((x + position).toFloat(), v.toFloat())
        }
    }

    companion object {
        @JvmStatic
        fun handler(): AnimationFrameHandler = AnimationFrameHandler.get()
    }
}
