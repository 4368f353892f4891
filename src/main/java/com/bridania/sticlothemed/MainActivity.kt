/*
 * Configures the Blueprint-based main screen: an extra favorites tab with its toolbar title, the
 * theme styles and the store flags. A launcher's custom icon picker request is handed straight to
 * IconPickerActivity. Any other launch loads favorites and gives the favorites fragment every icon
 * once the categories arrive.
 */
package com.bridania.sticlothemed

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.github.javiersantos.piracychecker.PiracyChecker
import dev.jahir.blueprint.data.viewmodels.IconsCategoriesViewModel
import dev.jahir.blueprint.ui.activities.BlueprintActivity
import favorites.FavoriteIconsFragment
import favorites.ActivityHelper

class MainActivity : BlueprintActivity() {

    /**
     * Created lazily and kept as one instance, so the icons set by the observer reach the same
     * fragment that the favorites tab shows.
     */
    private val favoritesFragment by lazy { FavoriteIconsFragment() }

    override fun checkLPF(): Boolean = true
    override val licKey: String?
        get() {
            return "YOUR_LICENSE_KEY"
        }

    override fun getNextFragment(at: Int): Pair<Pair<String, Fragment>?, Boolean>? {
        return when (at) {
            R.id.favorites -> Pair("favorites_fragment", favoritesFragment) to true
            else -> super.getNextFragment(at)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent?.action == "com.novalauncher.THEME" &&
            intent?.hasCategory("com.novalauncher.category.CUSTOM_ICON_PICKER") == true) {
            val pickIntent = Intent(this, IconPickerActivity::class.java)
            // This activity finishes at once, so FORWARD_RESULT sends the picker's result to the
            // requesting launcher, including its cancel on failure. Returning here skips the
            // favorites setup below.
            pickIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(pickIntent)
            finish()
            return
        }

        ActivityHelper.load(this)

        // The loaded categories give the favorites tab every icon of the pack to pick from.
        ViewModelProvider(this).get<IconsCategoriesViewModel>().observe(this@MainActivity, {
            Log.d("MainActivity", "iconsCategories: $it")
            // Icons are flattened across categories without removing duplicates, and
            // refreshFavorites runs only after the list is replaced.
            favoritesFragment.icons = ArrayList(it.flatMap { category -> category.icons })
            favoritesFragment.refreshFavorites()
        })
    }

    /**
     * The favorites tab gets the same title string that the picker uses for its favorites header.
     */
    override fun getToolbarTitleForItem(item: Int): String? {
        return when (item) {
            R.id.favorites -> getString(R.string.favorites)
            else -> super.getToolbarTitleForItem(item)
        }
    }
    override val licenseChecker: PiracyChecker?
        get() {
            destroyChecker()
            return super.licenseChecker
        }

    override val billingEnabled = false
    override fun amazonInstallsEnabled(): Boolean = false
    override fun checkStores(): Boolean = true
    override val isDebug = false

    @StyleRes
    override fun defaultTheme(): Int = R.style.MyApp_Default

    @StyleRes
    override fun amoledTheme(): Int = R.style.MyApp_Default_Amoled

    @StyleRes
    override fun defaultMaterialYouTheme(): Int = R.style.MyApp_Default_MaterialYou

    @StyleRes
    override fun amoledMaterialYouTheme(): Int = R.style.MyApp_Default_Amoled_MaterialYou
}
