/*
 * Tests the favourites features through MainActivity: the icon dialog's favourite button, the
 * Favorites tab's list, filter and empty state, picker mode, and how FavoriteIconDialogView
 * observes changes. The helpers open the activity and idle the main looper, switch to the
 * Favorites tab, lay out a list and tap its first row, and find the IconDialog fragment by its
 * tag. Before each test isLoaded is cleared so the favourites are read from storage again.
 */
package favorites

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.iconpicker.AppIconIds
import app.iconpicker.IdResources
import app.iconpicker.LayoutResources
import com.bridania.sticlothemed.MainActivity
import com.bridania.sticlothemed.R
import com.bridania.sticlothemed.ui.widgets.FavoriteIconDialogView
import dev.jahir.blueprint.ui.fragments.dialogs.IconDialog
import dev.jahir.frames.ui.fragments.base.BaseFramesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTabTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun restart() {
        ActivityHelper.isLoaded = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(intent: Intent = Intent(context, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    private fun favoritesTab(activity: MainActivity): FavoriteIconsFragment {
        activity.navigation.selectedItemId = R.id.favorites
        idle()
        return activity.supportFragmentManager.findFragmentByTag("favorites_fragment") as FavoriteIconsFragment
    }

    private fun names(fragment: FavoriteIconsFragment) = fragment.iconsAdapter.icons.map { it.name }

    private fun tapFirst(recyclerView: RecyclerView) {
        // A RecyclerView creates no view holders until it has been measured and laid out, so the
        // list is given a fixed 1080 by 1920 size first.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 1920)
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
    }

    private fun openDialog(activity: MainActivity): AlertDialog {
        val dialog = activity.supportFragmentManager.findFragmentByTag(IconDialog.TAG) as IconDialog
        return dialog.dialog as AlertDialog
    }

    @Test
    fun iconDialogShowsTheNameAndItsButtonTogglesTheFavourite() {
        val activity = open()
        activity.searchBox.setText("zoom")
        // After searching for zoom, the first row of the current fragment's list is zoom, and
        // tapping it opens the icon dialog.
        tapFirst((activity.currentFragment() as BaseFramesFragment<*>).recyclerView!!)

        val dialog = openDialog(activity)
        assertEquals("zoom", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val button = dialog.findViewById<ImageButton>(IdResources.favorite_btn)!!
        assertFalse(button.isSelected)

        button.performClick()
        assertEquals(listOf("zoom"), ActivityHelper.favorites())
        assertTrue(button.isSelected)
        // Reloading from storage shows that the button's click was saved and not only kept in
        // memory.
        ActivityHelper.isLoaded = false
        ActivityHelper.load(context)
        assertEquals(listOf("zoom"), ActivityHelper.favorites())

        button.performClick()
        assertEquals(emptyList<String>(), ActivityHelper.favorites())
        assertFalse(button.isSelected)
    }

    @Test
    fun favouritesTabListsFollowsFiltersAndEmpties() {
        ActivityHelper.load(context)
        ActivityHelper.toggle(context, "zoom")
        ActivityHelper.toggle(context, "youtube")
        val activity = open()
        val tab = favoritesTab(activity)
        // The list comes out in name order rather than toggle order, and aol, added later, goes to
        // the top.
        assertEquals(listOf("youtube", "zoom"), names(tab))

        // The tab updates without being reopened, because it follows the favourites as they
        // change.
        ActivityHelper.toggle(context, "aol")
        assertEquals(listOf("aol", "youtube", "zoom"), names(tab))

        // The filter ignores case, so "ZO" matches zoom.
        activity.searchBox.setText("ZO")
        assertEquals(listOf("zoom"), names(tab))
        activity.searchBox.setText("")

        listOf("aol", "youtube", "zoom").forEach { ActivityHelper.toggle(context, it) }
        assertEquals(emptyList<String>(), names(tab))
        // Once every favourite is removed, the tab shows its empty view with the
        // no_favorites_found text.
        assertEquals(View.VISIBLE, tab.emptyView!!.visibility)
        assertEquals(context.getString(dev.jahir.frames.R.string.no_favorites_found), tab.emptyView!!.text.toString())
    }

    @Test
    fun tapInTheFavouritesTabOpensTheDialog() {
        ActivityHelper.load(context)
        ActivityHelper.toggle(context, "zoom")
        val activity = open()
        tapFirst(favoritesTab(activity).recyclerView!!)
        val button = openDialog(activity).findViewById<ImageButton>(IdResources.favorite_btn)!!
        // The button starts selected because zoom is already a favourite.
        assertTrue(button.isSelected)
    }

    @Test
    fun inPickerModeATapReturnsTheIcon() {
        ActivityHelper.load(context)
        ActivityHelper.toggle(context, "zoom")
        // ACTION_GET_CONTENT puts the activity in picker mode, where a tap returns the icon
        // instead of opening the dialog.
        val activity = open(Intent(Intent.ACTION_GET_CONTENT).setClass(context, MainActivity::class.java))
        tapFirst(favoritesTab(activity).recyclerView!!)

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(144, result.resultIntent.getParcelableExtra<Bitmap>("icon")!!.width)
        val shortcut = result.resultIntent.getParcelableExtra<Intent.ShortcutIconResource>(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)
        assertEquals(activity.resources.getResourceName(AppIconIds.zoom), shortcut!!.resourceName)
    }

    @Test
    fun dialogSetupTakesTheKeyFromTheTitleAndLetsGoOnDismiss() {
        val activity = open()
        // The dialog view is inflated by itself and placed in a plain AlertDialog.
        val view = activity.layoutInflater.inflate(LayoutResources.item_dialog_icon, null) as FavoriteIconDialogView
        val dialog = AlertDialog.Builder(activity).setTitle("Red Apple").setView(view).show()
        idle()
        // The key comes from the dialog title: "Red Apple" becomes "red_apple", in lower case with
        // the space turned into an underscore.
        assertEquals("red_apple", view.iconName)
        assertTrue(view.isObserving)

        ActivityHelper.toggle(context, "red_apple")
        // While the view observes, a toggle made elsewhere shows up as the button being selected.
        assertTrue(view.findViewById<ImageButton>(IdResources.favorite_btn).isSelected)

        dialog.dismiss()
        idle()
        assertFalse(view.isObserving)
        ActivityHelper.toggle(context, "red_apple")
        // After dismissal the view has stopped observing, so removing the favourite leaves the
        // button still selected.
        assertTrue(view.findViewById<ImageButton>(IdResources.favorite_btn).isSelected)
    }
}
