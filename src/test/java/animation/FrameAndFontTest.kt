/*
 * Tests a spring animation and a font-based emoji metadata loader under Robolectric. The spring
 * tests register a SpringMotion on the handler from SpringMotion.handler() through start, run its
 * frame callback once, and then advance the main looper so the later frames run. They then check
 * the emitted values, the cleanup of the handler, and the events that reach a Transition through
 * EndListener. The font tests build a FontMetadataLoader whose provider returns a fixed FontInfo,
 * run it through TaskRunnable, and collect whatever its callback reports. The @After hook empties
 * the handler's callback list so no spring registered here is left on it.
 */
package animation

import android.animation.ValueAnimator
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.core.provider.FontsContractCompat
import androidx.lifecycle.TaskRunnable
import emoji.FontMetadataLoader
import java.io.File
import java.time.Duration
import metadata.MetadataLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import transition.EndListener
import transition.Transition
import transition.TransitionEvents

@RunWith(RobolectricTestRunner::class)
class FrameAndFontTest {
    private val handler = SpringMotion.handler()

    @After
    fun clear() = handler.callbacks.clear()

    /** What starting an animation does: the spring joins the frames, with a scale listener. */
    private fun start(spring: SpringMotion) {
        handler.callbacks.add(spring)
        val listener = ScaleChangeListener(handler)
        // The listener goes both to ValueAnimator and to handler.durationListener, and the first
        // test expects that field to be null again once the frames stop.
        ValueAnimator.registerDurationScaleChangeListener(listener)
        handler.durationListener.value = listener
        spring.running = true
    }

    @Test
    fun aReleasedSpringMovesToRestSettlesAndStopsTheFrames() {
        val transition = Transition(300)
        val events = ArrayList<Pair<TransitionEvents, Boolean>>()
        transition.listeners.add { _, event, reversed -> events.add(event to reversed) }
        // The spring starts at 0 with a Model(1.0), and the test expects its values to climb to
        // exactly 1.
        val spring = SpringMotion(0f, SpringMotion.Model(1.0))
        spring.endListeners.add(EndListener(EndListener.Controller(transition)))
        val values = ArrayList<Float>()
        spring.updateListeners.add { values.add(it) }
        start(spring)

        // One direct frame starts the chain, and idleFor then lets three seconds of posted frames
        // run, which is enough for the spring to settle.
        handler.frameCallback.run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(0f, values.first())
        // The second and third values must rise strictly, so each frame moves the spring rather
        // than repeating the start value.
        assertTrue(values[1] > 0f && values[2] > values[1])
        assertEquals(1f, values.last())
        assertTrue(handler.callbacks.isEmpty())
        // After settling, running is false and lastUpdateTime is back to 0, so the spring is
        // expected to reset its clock when it stops.
        assertTrue(!spring.running && spring.lastUpdateTime == 0L)
        assertNull(handler.durationListener.value)
        assertEquals(listOf(TransitionEvents.END to false), events)
    }

    @Test
    fun aSpringEndingBelowOneSeeksItsTransitionToTheEnd() {
        val transition = Transition(300)
        val first = Transition(100)
        val next = Transition(200)
        val events = ArrayList<Pair<TransitionEvents, Boolean>>()
        next.listeners.add { _, event, reversed -> events.add(event to reversed) }
        // The child links to next, and next is the transition whose events are recorded, so END
        // arrives through the link rather than on transition itself.
        first.linkedTransition = next
        transition.children.add(first)
        transition.activeItems.add("item")
        val controller = EndListener.Controller(transition)
        var updates = 0
        controller.update = Runnable { updates++ }
        // A spring at 1 with a Model(0.0) ends below one. Here the controller is expected to seek
        // to the full 300 ms, call update once, clear activeItems, unlink the child and report END
        // as reversed.
        val spring = SpringMotion(1f, SpringMotion.Model(0.0))
        spring.endListeners.add(EndListener(controller))
        start(spring)

        handler.frameCallback.run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(300L, controller.currentPlayTime)
        assertEquals(300L, transition.playTime)
        assertEquals(1, updates)
        assertTrue(transition.activeItems.isEmpty())
        assertNull(first.linkedTransition)
        assertEquals(listOf(TransitionEvents.END to true), events)
    }

    @Test
    fun aPendingEndValueSplitsTheStep() {
        val spring = SpringMotion(0f, SpringMotion.Model(1.0))
        spring.endValue = 2f
        start(spring)
        // Backdating lastUpdateTime by 16 ms makes the frame see 16 ms elapsed, which the check
        // below splits into two 8 ms steps.
        spring.lastUpdateTime = SystemClock.uptimeMillis() - 16

        TaskRunnable(15, handler).run()

        val model = SpringMotion.Model(1.0)
        // The expected value is rebuilt by hand. First comes an 8 ms step from 0 at zero velocity
        // toward the model's original rest. The rest then moves to 2.0, and a second 8 ms step
        // starts from the first step's position and velocity.
        val half = model.step(0f, 0.0, 8)
        model.position = 2.0
        assertEquals(model.step(half.position, half.velocity.toDouble(), 8).position, spring.value)
        assertEquals(2.0, spring.model.position, 0.0)
        // Once the pending end value has been applied to the model, endValue reads Float.MAX_VALUE
        // again.
        assertEquals(Float.MAX_VALUE, spring.endValue)
    }

    private fun loader(info: FontsContractCompat.FontInfo, results: ArrayList<Any>) =
        FontMetadataLoader(RuntimeEnvironment.getApplication()) { info }.apply {
            callback = object : FontMetadataLoader.Callback {
                override fun onLoaded(metadata: MetadataLoader) { results.add(metadata) }
                override fun onFailed(throwable: Throwable) { results.add(throwable) }
            }
        }

    @Test
    fun aFailedFetchIsReportedAndFinishes() {
        val results = ArrayList<Any>()
        // The last FontInfo argument is its result code. A code of 1 makes the fetch fail, and the
        // expected message ends with that code.
        val loader = loader(FontsContractCompat.FontInfo(Uri.EMPTY, 0, 400, false, 1), results)
        TaskRunnable(16, loader).run()
        assertEquals("fetchFonts result is not OK. (1)", (results.single() as RuntimeException).message)
        // The loader drops its callback after reporting.
        assertNull(loader.callback)
    }

    /**
     * A font file whose only table is an OpenType 'meta' table holding an 'Emji' entry: an empty
     * emoji metadata list (a flatbuffer table with no fields).
     */
    private fun emojiFont(): File {
        val metadataList = byteArrayOf(8, 0, 0, 0, 4, 0, 4, 0, 4, 0, 0, 0)
        // The buffer holds exactly two 28-byte blocks plus the 12-byte list, 68 bytes in all, so
        // array() carries no trailing padding.
        val bytes = java.nio.ByteBuffer.allocate(28 + 28 + metadataList.size)
        bytes.putInt(0x00010000).putShort(1).putShort(16).putShort(0).putShort(0)
        bytes.put("meta".toByteArray()).putInt(0).putInt(28).putInt(28 + metadataList.size)
        bytes.putInt(1).putInt(0).putInt(0).putInt(1)
        bytes.put("Emji".toByteArray()).putInt(28).putInt(metadataList.size)
        bytes.put(metadataList)
        return File.createTempFile("emoji", ".ttf").apply { writeBytes(bytes.array()) }
    }

    @Test
    fun aFetchedEmojiFontGivesItsMetadata() {
        val results = ArrayList<Any>()
        // The Uri points at the temporary font file, and result code 0 lets the fetch go on to
        // parse it.
        val loader = loader(FontsContractCompat.FontInfo(Uri.fromFile(emojiFont()), 0, 400, false, 0), results)
        TaskRunnable(16, loader).run()
        val metadata = results.single() as MetadataLoader
        // The empty flatbuffer table parses to a metadata list of length 0.
        assertEquals(0, metadata.repo.metadataList.listLength())
        assertNull(loader.callback)
    }
}
