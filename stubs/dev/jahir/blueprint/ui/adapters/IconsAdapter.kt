// Stand-in for the dashboard library's icons adapter (dev.jahir.blueprint), which no registry here
// serves.
package dev.jahir.blueprint.ui.adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dev.jahir.blueprint.data.models.Icon

/**
 * Shows each icon's drawable; a tap hands the icon and its view to onClick.
 */
class IconsAdapter(var onClick: ((Icon, ImageView) -> Any?)? = null) :
    RecyclerView.Adapter<IconsAdapter.IconViewHolder>() {

    var icons = ArrayList<Icon>()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class IconViewHolder(val view: ImageView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val size = (parent.resources.displayMetrics.density * 64).toInt()
        return IconViewHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        })
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = icons[position]
        holder.view.setImageResource(icon.resId)
        holder.view.contentDescription = icon.name
        holder.view.setOnClickListener { onClick?.invoke(icon, holder.view) }
    }
}
