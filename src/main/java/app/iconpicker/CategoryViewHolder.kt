/*
 * Holds the title and count text views of an inflated category row, looked up once when the holder
 * is built, so binding only sets their text.
 */
package app.iconpicker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(IdResources.category_title)
    val countView: TextView = itemView.findViewById(IdResources.category_count)
}
