package animation

import android.animation.ValueAnimator

/**
 * Keeps a handler's durationScale equal to the system's animator duration scale.
 */
class ScaleChangeListener(private val handler: AnimationFrameHandler) : ValueAnimator.DurationScaleChangeListener {
    override fun onChanged(scale: Float) {
        handler.durationScale = scale
    }
}
