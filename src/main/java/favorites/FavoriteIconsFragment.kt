/*
 * Shows the favorite icons in a grid and keeps that grid in step with changes to the favorites
 * list. loadData, onViewCreated, onStart and the observer callback all go through
 * refreshFavorites. It loads ActivityHelper if needed, keeps the entries of icons whose resource
 * entry name is a saved favorite, and passes them to updateItems. updateItemsInAdapter copies
 * whatever list it receives into the adapter. The observer exists only between onStart and onStop,
 * so changes are followed only while the fragment is started.
 */
package favorites

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.room.FunctionReferenceByKind
import dev.jahir.blueprint.data.models.Icon
import dev.jahir.blueprint.ui.adapters.IconsAdapter
import dev.jahir.frames.R
import dev.jahir.frames.extensions.context.dimenPixelSize
import dev.jahir.frames.extensions.context.integer
import dev.jahir.frames.extensions.resources.hasContent
import dev.jahir.frames.ui.decorations.GridSpacingItemDecoration
import dev.jahir.frames.ui.fragments.base.BaseFramesFragment
import java.util.Locale

/**
 * Grid of the icons whose resource names are saved as favorites.
 */
class FavoriteIconsFragment : BaseFramesFragment<Icon>() {

    var icons = ArrayList<Icon>()
    val iconsAdapter: IconsAdapter by lazy {
        IconsAdapter(FunctionReferenceByKind(2, this, FavoriteIconsFragment::class.java, "onIconClick",
            "onIconClick(Ldev/jahir/blueprint/data/models/Icon;Landroid/widget/ImageView;)V", 0, 2))
    }
    var observer: FavoritesObserver? = null
    override fun getEmptyText(): Int = R.string.no_favorites_found

    override fun loadData() {
        refreshFavorites()
    }

    override fun getFilteredItems(
        originalItems: ArrayList<Icon>,
        filter: String,
    ): ArrayList<Icon> {
        // A filter without content returns the same list instance, not a copy.
        if (!filter.hasContent())
            return originalItems
        // The match ignores case and uses the root locale, so the filter "Cam" keeps an icon named
        // "camera".
        return ArrayList(originalItems.filter {
            it.name.lowercase(Locale.ROOT).contains(filter.lowercase(Locale.ROOT))
        })
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 4 columns when the fragment has no context.
        val columns = context?.integer(
            dev.jahir.blueprint.R.integer.icons_columns_count,
            4
        ) ?: 4
        recyclerView?.layoutManager = GridLayoutManager(context, columns)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                columns,
                context?.dimenPixelSize(
                    R.dimen.grids_spacing
                ) ?: 0
            )
        )
        recyclerView?.adapter = iconsAdapter
        recyclerView?.setHasFixedSize(true)
        refreshFavorites()
    }

    override fun updateItemsInAdapter(items: List<Icon>) {
        iconsAdapter.icons = ArrayList(items)
    }

    override fun onStart() {
        super.onStart()
        // Kind 0 makes the observer call refreshFavorites on this fragment on every change. The
        // instance is kept so that onStop removes exactly the one registered here.
        val newObserver = FavoritesObserver(0, this)
        ActivityHelper.favoritesLiveData.observe(
            this,
            newObserver
        )
        observer = newObserver
        refreshFavorites()
    }

    override fun onStop() {
        observer?.let {
            ActivityHelper.favoritesLiveData.removeObserver(it)
        }
        observer = null
        super.onStop()
    }


    fun refreshFavorites() {
        // Returns early when the fragment is not attached, since requireContext would otherwise
        // throw.
        if (!isAdded) return
        val context = requireContext()
        // Loads the favorites store on first use, before it is read.
        if (!ActivityHelper.isLoaded) ActivityHelper.load(context)
        // A hash set keeps each per-icon lookup constant time.
        val favorites = ActivityHelper.favorites().toHashSet()
        val resources = requireContext().resources
        val icons = icons.let { list ->
            list.filterTo(ArrayList()) { icon ->
                val iconName: String = try {
                    // An invalid resource id makes this throw, so the icon's own name is used for
                    // matching instead.
                    resources.getResourceEntryName(icon.resId)
                } catch (e: Exception) {
                    icon.name
                }
                favorites.contains(iconName)
            }
        }
        updateItems(icons)
    }

}
