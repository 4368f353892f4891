/*
 * Reacts to each new list of favorite names. Kind 0 refreshes the target fragment. Any other kind
 * sets the dialog's favorite button from whether the dialog's icon name is in the new list.
 */
package favorites

import android.widget.ImageButton
import androidx.lifecycle.Observer
import app.R
import com.bridania.sticlothemed.ui.widgets.FavoriteIconDialogView

// Kind 0 refreshes a FavoriteIconsFragment; any other kind updates a dialog's favorite button.
class FavoritesObserver(val kind: Int, val target: Any) : Observer<ArrayList<String>> {
    override fun onChanged(value: ArrayList<String>) {
        when (kind) {
            0 -> {
                val fragment = target as FavoriteIconsFragment
                fragment.refreshFavorites()
            }
            else -> {
                // The cast throws if the target is not a FavoriteIconDialogView.
                val view = target as FavoriteIconDialogView
                val iconName = view.iconName
                // Nothing is updated when the dialog has no icon name or no favorite button.
                if (iconName != null) {
                    val button = view.findViewById<ImageButton>(R.id.favorite_btn)
                    if (button != null) {
                        view.updateFavoriteButton(button, value.contains(iconName))
                    }
                }
            }
        }
    }
}
