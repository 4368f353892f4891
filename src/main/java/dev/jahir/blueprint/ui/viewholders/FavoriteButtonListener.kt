package dev.jahir.blueprint.ui.viewholders

import android.view.View
import android.widget.ImageButton
import com.bridania.sticlothemed.ui.widgets.FavoriteIconDialogView
import favorites.ActivityHelper

/**
 * Click listener of the icon dialog's favourite button (kind 4): toggles iconKey in the favourites
 * store, whose observers then update every open dialog's button.
 */
class FavoriteButtonListener(
    @JvmField val view: FavoriteIconDialogView,
    @JvmField val iconKey: String,
    @JvmField val button: ImageButton,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityHelper.toggle(view.context, iconKey)
    }
}
