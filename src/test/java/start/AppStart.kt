/*
 * Runs a single Robolectric test that launches the activity chosen by the start system property
 * and prints what it shows. The custom Runner switches Robolectric to native graphics before the
 * runner is built, but only on 64-bit x86. The test builds the intent, starts the activity through
 * its lifecycle and drains the main looper. It then prints the activity name, any activity it
 * started and every visible text. If a dialog is still showing, its texts follow. With native
 * graphics, the screen is also written out as a PNG.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bridania.sticlothemed.IconPickerActivity
import com.bridania.sticlothemed.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app under Robolectric and prints what the screen shows (see README). The system
 * property start picks the start: empty for the launcher, "request" for a launcher's
 * custom-icon-picker request, "picker" for the icon picker itself. On x86_64, where Robolectric's
 * native graphics load, it also saves the screen to target/screenshot.png.
 */
@RunWith(AppStart.Runner::class)
class AppStart {
    /**
     * The graphics-mode property is set while the superclass constructor argument is computed, so
     * it is in place before RobolectricTestRunner is constructed. The test class itself is passed
     * through unchanged.
     */
    class Runner(type: Class<*>) : RobolectricTestRunner(nativeGraphicsWherePossible(type))

    companion object {
        /**
         * JVMs name 64-bit x86 either amd64 or x86_64. On any other architecture, such as aarch64,
         * Robolectric's default graphics mode is kept.
         */
        private val nativeGraphics = System.getProperty("os.arch") in setOf("amd64", "x86_64")

        fun nativeGraphicsWherePossible(type: Class<*>): Class<*> {
            if (nativeGraphics) System.setProperty("robolectric.graphicsMode", "NATIVE")
            return type
        }
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A missing property counts as empty. That case and any unknown value both fall through to
        // the launcher start.
        val intent = when (System.getProperty("start").orEmpty()) {
            "picker" -> Intent(context, IconPickerActivity::class.java)
            "request" -> Intent("com.novalauncher.THEME")
                .addCategory("com.novalauncher.category.CUSTOM_ICON_PICKER")
                .setClass(context, MainActivity::class.java)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, MainActivity::class.java)
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, postCreate, resume and visible in turn, so the view tree is
        // attached and laid out before anything is read.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Runs the work posted to the main thread during startup, so its effects appear in the
        // printed output.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // "(finished)" is printed when the activity called finish during startup.
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finished)" else ""}")
        // Flags print in hex; for example, FLAG_ACTIVITY_NEW_TASK alone shows as flags=0x10000000.
        shadowOf(activity).nextStartedActivity?.let { println("started ${it.component?.className} flags=0x${Integer.toHexString(it.flags)}") }
        printTexts(activity.window.decorView)
        if (nativeGraphics) screenshot(activity.window.decorView)
        // Only the most recently created dialog is checked, and only while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            printTexts(it.window!!.decorView)
        }
    }

    private fun screenshot(view: View) {
        // The bitmap takes the laid-out size of the decor view. A zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder has to exist for
        // the stream to open. PNG is lossless, so the quality value of 100 has no effect.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screenshot.png")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; TextViews
        // with empty text are skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // The walk is depth-first in child order, so nested texts print right after their parent's
        // earlier siblings.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
