/*
 * Robolectric tests that run TaskRunnable and FunctionByKind kinds against real widgets, dialogs,
 * a snackbar and a JDBC-backed connection, checking each kind's visible effect. DrawerActivity
 * supplies the four themes the base activity needs. For the favourites item it returns null paired
 * with true and passes every other id to the base class. The main looper is drained with idle
 * wherever posted work must finish before an assertion, and tests on the connection depend on the
 * order of inserts, reads and clears.
 */
package androidx.lifecycle

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.room.FunctionByKind
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bridania.sticlothemed.MainActivity
import com.bridania.sticlothemed.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import androidx.activity.BackEventCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.motion.MaterialBackHandler
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import dev.jahir.blueprint.ui.activities.DrawerBlueprintActivity
import dev.jahir.frames.data.db.FavoritesDao_Impl
import dev.jahir.frames.data.db.WallpaperDao_Impl
import dev.jahir.frames.data.network.LocalDownloadListenerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sqlite.JdbcConnection

class DrawerActivity : DrawerBlueprintActivity() {
    override fun defaultTheme() = R.style.MyApp_Default
    override fun amoledTheme() = R.style.MyApp_Default_Amoled
    override fun defaultMaterialYouTheme() = R.style.MyApp_Default_MaterialYou
    override fun amoledMaterialYouTheme() = R.style.MyApp_Default_Amoled_MaterialYou
    override fun getNextFragment(at: Int) = if (at == R.id.favorites) null to true else super.getNextFragment(at)
}

@RunWith(RobolectricTestRunner::class)
class UiCallbacksTest {
    /**
     * Runs the main looper's due tasks so that posted work is done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun uiTasksActOnTheirTargets() {
        val activity = Robolectric.buildActivity(DrawerActivity::class.java).setup().get()
        idle()
        // A dialog is showing right after setup; dismissing it means later getLatestDialog checks
        // see only dialogs opened by the tasks.
        ShadowDialog.getLatestDialog().dismiss()

        // Kinds 6, 7 and 8 are only checked for running without an exception; no state is
        // asserted.
        TaskRunnable(6, MaterialButton(activity)).run()
        TaskRunnable(7, CarouselLayoutManager()).run()
        val sheet = object : MaterialBackHandler {
            override fun startBackProgress(backEvent: BackEventCompat) {}
            override fun updateBackProgress(backEvent: BackEventCompat) {}
            override fun handleBackInvoked() {}
            override fun cancelBackProgress() {}
        }
        TaskRunnable(8, MaterialBackOrchestrator(sheet, activity.toolbar)).run()
        val refresh = SwipeRefreshLayout(activity).apply { isRefreshing = true }
        // Kind 11 turns the refresh indicator off.
        TaskRunnable(11, refresh).run()
        assertFalse(refresh.isRefreshing)

        // Kind 9 opens a dialog; kind 10 below moves the navigation from favorites back to icons.
        TaskRunnable(9, activity).run()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        activity.navigation.selectedItemId = R.id.favorites
        assertEquals(R.id.favorites, activity.navigation.selectedItemId)
        TaskRunnable(10, activity).run()
        assertEquals(R.id.icons, activity.navigation.selectedItemId)

        val thread = LocalDownloadListenerThread().apply { start() }
        // Kind 12 makes the thread end; join waits up to 2000 ms before isAlive is checked.
        TaskRunnable(12, thread).run()
        thread.join(2000)
        assertFalse(thread.isAlive)
    }

    @Test
    fun functionByKindHandsEachArgumentToItsTarget() {
        // Kind 2 sets a mailto: URI on the intent and returns it.
        assertEquals("mailto:", (FunctionByKind(2).invoke(Intent()) as Intent).data.toString())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val builder = MaterialAlertDialogBuilder(activity)
        // Kinds 3 and 4 configure the builder before show, after which the title reads
        // license_refused_title.
        FunctionByKind(3).invoke(builder)
        FunctionByKind(4).invoke(builder)
        val dialog = builder.show()
        assertEquals(activity.getString(dev.jahir.blueprint.R.string.license_refused_title),
            dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        FunctionByKind(6).invoke(builder)
        FunctionByKind(7).invoke(builder)
        // Kind 5 dismisses the dialog that was shown.
        FunctionByKind(5).invoke(dialog)
        assertFalse(dialog.isShowing)
        // Each kind from 16 to 21 dismisses a dialog shown just before it.
        for (kind in 16..21) {
            val shown = AlertDialog.Builder(activity).show()
            FunctionByKind(kind).invoke(shown as DialogInterface)
            assertFalse(shown.isShowing)
        }

        val connection = JdbcConnection()
        // Kinds 8 and 12 run before the inserts, which need favorites and wallpapers tables to
        // exist.
        FunctionByKind(8).invoke(connection)
        FunctionByKind(12).invoke(connection)
        connection.prepare("INSERT INTO favorites VALUES ('a')").step()
        connection.prepare("INSERT INTO wallpapers VALUES ('u', 'Sea')").step()
        // Kinds 10 and 9 return the favorite names and their count; kinds 14 and 13 do the same
        // for wallpapers, returning the name Sea.
        assertEquals(listOf("a"), FunctionByKind(10).invoke(connection))
        assertEquals(1, FunctionByKind(9).invoke(connection))
        assertEquals(listOf("Sea"), FunctionByKind(14).invoke(connection))
        assertEquals(1, FunctionByKind(13).invoke(connection))
        // Kinds 11 and 15 run before the final check, which expects the two results to sum to 0.
        FunctionByKind(11).invoke(connection)
        FunctionByKind(15).invoke(connection)
        assertEquals(0, FavoritesDao_Impl.g(connection) + WallpaperDao_Impl.m(connection))

        // Kind 22 returns its Boolean argument unchanged, here true.
        assertEquals(true, FunctionByKind(22).invoke(true))
        val snackbar = Snackbar.make(FrameLayout(activity).also { activity.setContentView(it) }, "s", Snackbar.LENGTH_SHORT)
        // Snackbar.getDuration adjusts the set duration for accessibility, so the field is read.
        val duration = { org.robolectric.util.ReflectionHelpers.getField<Int>(snackbar, "duration") }
        // Kinds 28, 24 and 25 set the duration to long, indefinite and short, in that order.
        FunctionByKind(28).invoke(snackbar)
        assertEquals(BaseTransientBottomBar.LENGTH_LONG, duration())
        FunctionByKind(24).invoke(snackbar)
        assertEquals(BaseTransientBottomBar.LENGTH_INDEFINITE, duration())
        FunctionByKind(25).invoke(snackbar)
        assertEquals(BaseTransientBottomBar.LENGTH_SHORT, duration())
        FunctionByKind(27).invoke(snackbar)
        // Kind 27 sets the fade animation mode.
        assertEquals(BaseTransientBottomBar.ANIMATION_MODE_FADE, snackbar.animationMode)
        // Kind 23 shows the snackbar; kind 26 dismisses it, which takes effect only after the
        // looper runs.
        FunctionByKind(23).invoke(snackbar)
        assertTrue(snackbar.isShownOrQueued)
        FunctionByKind(26).invoke(snackbar)
        idle()
        assertFalse(snackbar.isShownOrQueued)

        // Kind 29 formats the pair as "first: second"; kind -1 gives the same result.
        assertEquals("title: on", FunctionByKind(29).invoke(Pair("title", "on")))
        assertEquals("title: on", FunctionByKind(-1).invoke(Pair("title", "on")))
    }
}
