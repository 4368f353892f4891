/*
 * Holds the image view of an inflated icon cell, which binding fills and makes clickable.
 */
package app.iconpicker

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: ImageView = itemView.findViewById(IdResources.icon_image)
}
