/*
 * Feeds a RecyclerView with a flat list that mixes category headers and icon cells. Each
 * position's item type picks a view type, the view type picks the layout and holder to inflate,
 * and binding casts the holder back by the item's type. A click on an icon cell passes that cell's
 * IconItem to the handler given at construction.
 */
package app.iconpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class IconAdapter(
    items: ArrayList<PickerListItem>,
    val clickListener: IconPickerHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as a read-only List; the adapter only reads it, by index.
     */
    val items: List<PickerListItem> = items

    /**
     * Icon rows use view type 1 and category rows use 0; the two values must stay different.
     */
    val ICON = 1

    companion object {
        const val CATEGORY = 0
    }

    override fun getItemCount() = items.size

    /**
     * The when has no else branch, so these two types must cover every PickerListItem.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CategoryHeader -> CATEGORY
            is IconEntry -> ICON
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Any view type other than CATEGORY gets an icon cell.
        if (viewType == CATEGORY) {

            val view = LayoutInflater.from(parent.context).inflate(
                LayoutResources.item_icon_picker_category,
                parent,
                false
            )

            return CategoryViewHolder(view)
        }

        val view = LayoutInflater.from(parent.context).inflate(
            LayoutResources.item_icon_picker,
            parent,
            false
        )

        return IconViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        when (val item = items[position]) {

            is CategoryHeader -> {

                // This cast holds only while getItemViewType and onCreateViewHolder agree on which
                // holder each item type gets.
                val h = holder as CategoryViewHolder

                h.titleView.text = item.title
                h.countView.text = item.count.toString()
            }

            is IconEntry -> {

                val h = holder as IconViewHolder

                h.iconView.setImageResource(item.icon.resId)

                // The listener is set again on every bind, so a recycled view reports its current
                // icon and not an earlier one.
                h.itemView.setOnClickListener {
                    clickListener.invoke(item.icon)
                }
            }
        }
    }
}
