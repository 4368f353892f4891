/*
 * Drives IconPickerActivity through Robolectric and checks its grid, case-insensitive search,
 * favourites section, tap result, bitmap size clamping and failure paths. The grid's
 * IconAdapter.items mixes CategoryHeader rows with IconEntry rows, and the helpers read the
 * headers and rows straight from that list. ActivityHelper.isLoaded is cleared before each test so
 * the next load reads the stored favourites again. The number of public fields on AppIconIds
 * serves as the number of icons.
 */
package com.bridania.sticlothemed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iconpicker.AppIconIds
import app.iconpicker.CategoryHeader
import app.iconpicker.IconAdapter
import app.iconpicker.IconEntry
import app.iconpicker.IconItem
import app.iconpicker.IconPickerHandler
import favorites.ActivityHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class IconPickerActivityTest {
    /**
     * With a single Icons category, the grid should hold this many icon rows plus one header row.
     */
    private val iconCount = AppIconIds::class.java.fields.size

    @Before
    fun restart() {
        ActivityHelper.isLoaded = false
    }

    private fun open() = Robolectric.buildActivity(IconPickerActivity::class.java).setup().get()

    private fun rows(activity: IconPickerActivity) =
        (activity.findViewById<RecyclerView>(R.id.icons_grid).adapter as IconAdapter).items

    private fun headers(activity: IconPickerActivity) = rows(activity).filterIsInstance<CategoryHeader>()

    @Test
    fun showsEveryIconUnderItsCategoryInFourColumns() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.icons_grid)
        val layout = grid.layoutManager as GridLayoutManager
        assertEquals(4, layout.spanCount)
        assertEquals(listOf(CategoryHeader("Icons", iconCount)), headers(activity))
        assertEquals(iconCount + 1, rows(activity).size)
        // The header at position 0 spans all four columns, and the icon at position 1 takes one.
        assertEquals(4, layout.spanSizeLookup.getSpanSize(0))
        assertEquals(1, layout.spanSizeLookup.getSpanSize(1))
    }

    @Test
    fun searchIgnoresCaseHidesEmptyCategoriesAndClearsBack() {
        val activity = open()
        // The uppercase query still matches zoom, which is the only match, so the header counts 1
        // and row 1 is that icon.
        activity.searchBox.setText("ZOOM")
        assertEquals(listOf(CategoryHeader("Icons", 1)), headers(activity))
        assertEquals(IconItem("zoom", AppIconIds.zoom), (rows(activity)[1] as IconEntry).icon)

        activity.searchBox.setText("no such icon")
        // With no match, not even an empty Icons header is shown.
        assertTrue(rows(activity).isEmpty())

        activity.searchBox.setText("")
        assertEquals(iconCount + 1, rows(activity).size)
    }

    @Test
    fun savedFavouritesComeFirstAndFollowTheSearch() {
        val context = RuntimeEnvironment.getApplication()
        // Favourites are saved before the activity opens, so a Favorites header with a count of 2
        // comes first.
        ActivityHelper.toggle(context, "zoom")
        ActivityHelper.toggle(context, "youtube")
        val activity = open()
        assertEquals(CategoryHeader("Favorites", 2), rows(activity)[0])

        activity.searchBox.setText("you")
        // The "you" filter applies to the favourites too, leaving one of the two.
        assertEquals(CategoryHeader("Favorites", 1), rows(activity)[0])
        assertEquals("youtube", (rows(activity)[1] as IconEntry).icon.name)

        // Removing youtube while the filter is active leaves no matching favourite, so the
        // Favorites section disappears and Icons moves to the top.
        ActivityHelper.toggle(context, "youtube")
        assertEquals("Icons", (rows(activity)[0] as CategoryHeader).title)
    }

    @Test
    fun tapReturnsTheUriTheBitmapAndTheShortcutResource() {
        val activity = open()
        activity.searchBox.setText("zoom")
        val grid = activity.findViewById<RecyclerView>(R.id.icons_grid)
        // The grid is measured and laid out so that view holders exist, and position 1 is the
        // first icon after the header.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val data = result.resultIntent
        // The result URI is an android.resource URI made from the package name and the numeric
        // resource id.
        assertEquals("android.resource://${activity.packageName}/${AppIconIds.zoom}", data.data.toString())
        val bitmap = data.getParcelableExtra<Bitmap>("icon")!!
        // Under the default configuration the bitmap is 144 pixels wide.
        assertEquals(144, bitmap.width)
        val shortcut = data.getParcelableExtra<Intent.ShortcutIconResource>(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)!!
        assertEquals(activity.resources.getResourceName(AppIconIds.zoom), shortcut.resourceName)
    }

    @Test
    @Config(qualifiers = "sw600dp-xxxhdpi")
    fun aLargeLauncherIconSizeIsClampedTo256() {
        val activity = open()
        // The handler is invoked directly, so the grid and search are skipped.
        IconPickerHandler(activity, 0).invoke(IconItem("zoom", AppIconIds.zoom))
        assertEquals(256, shadowOf(activity).resultIntent.getParcelableExtra<Bitmap>("icon")!!.width)
    }

    @Test
    fun anIconThatCannotBeDrawnCancels() {
        val activity = open()
        // Resource id 0 cannot be drawn, so the picker finishes with RESULT_CANCELED instead of a
        // bitmap.
        IconPickerHandler(activity, 0).invoke(IconItem("missing", 0))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aFailedSetupFinishesWithResultZero() {
        // A theme that is not AppCompat makes setContentView throw inside the setup.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : EmptyCallbacks() {
            // The theme is swapped before onCreate runs, so the failure happens inside the
            // activity's own setup.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) =
                activity.theme.setTo(activity.resources.newTheme().apply {
                    applyStyle(android.R.style.Theme_Material, true)
                })
        })
        val activity = Robolectric.buildActivity(IconPickerActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
        assertEquals(IconPickerActivity.NO_RESULT_CODE, shadowOf(activity).resultCode)
    }

    /**
     * No-op implementations of every callback, so the anonymous subclass above overrides only
     * onActivityPreCreated.
     */
    private open class EmptyCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
