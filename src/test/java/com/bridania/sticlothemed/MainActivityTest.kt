/*
 * Checks how MainActivity reacts to the intent that starts it. A launcher intent leaves the
 * activity on its default theme, shows the licence dialog in front and lets the favourites tab be
 * opened, which then receives every icon. A custom-icon-picker intent forwards to
 * IconPickerActivity and finishes. The theme is read from ContextThemeWrapper's private
 * mThemeResource field, because no public getter returns the resource id.
 */
package com.bridania.sticlothemed

import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import app.iconpicker.AppIconIds
import favorites.ActivityHelper
import favorites.FavoriteIconsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun restart() {
        ActivityHelper.isLoaded = false
    }

    @Test
    fun launcherStartShowsTheDashboardBehindTheRefusedLicence() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling lets posted work such as the licence check and the dialog finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()

        val theme = ContextThemeWrapper::class.java.getDeclaredField("mThemeResource").apply { isAccessible = true }
        assertEquals(R.style.MyApp_Default, theme.get(activity))
        // In this environment the licence is refused, so the latest dialog is the licence dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("License not verified",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())

        activity.navigation.selectedItemId = R.id.favorites
        // Idling commits the fragment transaction started by the navigation change, so the
        // fragment can be found by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("favorites_fragment")
        assertTrue(fragment is FavoriteIconsFragment)
        assertEquals("Favorites", activity.toolbar.title)
        // The observer of the icon categories handed every icon of drawable.xml to the tab.
        assertEquals(AppIconIds::class.java.fields.size, (fragment as FavoriteIconsFragment).icons.size)
    }

    @Test
    fun customIconPickerRequestStartsThePickerAndFinishes() {
        val intent = Intent("com.novalauncher.THEME")
            .addCategory("com.novalauncher.category.CUSTOM_ICON_PICKER")
            .setClass(context, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(IconPickerActivity::class.java.name, started.component?.className)
        // FLAG_ACTIVITY_FORWARD_RESULT hands the picker's result to the original caller, which
        // lets MainActivity finish straight away.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(activity.isFinishing)
    }
}
