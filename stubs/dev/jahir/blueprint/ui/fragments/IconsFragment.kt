// Stand-in for the dashboard library's icons section (dev.jahir.blueprint), which no registry here
// serves.
package dev.jahir.blueprint.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import dev.jahir.blueprint.R
import dev.jahir.blueprint.data.models.Icon
import dev.jahir.blueprint.ui.adapters.IconsAdapter
import dev.jahir.blueprint.ui.fragments.dialogs.IconDialog
import dev.jahir.frames.extensions.context.integer
import dev.jahir.frames.ui.fragments.base.BaseFramesFragment
import java.util.Locale

/**
 * Every icon of the pack; a tap opens its IconDialog.
 */
class IconsFragment : BaseFramesFragment<Icon>() {
    var icons = ArrayList<Icon>()
        set(value) {
            field = value
            loadData()
        }
    private val iconsAdapter = IconsAdapter { icon, _ -> IconDialog.create(icon).show(requireActivity()) }

    override fun getEmptyText(): Int = R.string.no_icons_found

    override fun loadData() = updateItems(icons)

    override fun getFilteredItems(originalItems: ArrayList<Icon>, filter: String): ArrayList<Icon> =
        originalItems.filterTo(ArrayList()) { it.name.contains(filter.lowercase(Locale.ROOT)) }

    override fun updateItemsInAdapter(items: List<Icon>) {
        iconsAdapter.icons = ArrayList(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView?.layoutManager = GridLayoutManager(context, requireContext().integer(R.integer.icons_columns_count, 4))
        recyclerView?.adapter = iconsAdapter
        super.onViewCreated(view, savedInstanceState)
    }
}
