package com.bridania.sticlothemed.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.TaskRunnable
import favorites.ActivityHelper
import favorites.FavoritesObserver

/**
 * The content of the icon dialog (layout item_dialog_icon). Once attached, when the dialog's title
 * is in place, its setup (TaskRunnable task 14) takes the icon key from the title, shows the
 * favourite button's state and subscribes favoritesObserver.
 */
class FavoriteIconDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var iconName: String? = null
    var isObserving = false
    val favoritesObserver = FavoritesObserver(1, this)

    fun animateIcon(button: ImageButton, isFavourite: Boolean) {
        updateFavoriteButton(button, isFavourite)
        button.jumpDrawablesToCurrentState()
    }

    fun updateFavoriteButton(button: ImageButton, isFavourite: Boolean) {
        button.isSelected = isFavourite
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post(TaskRunnable(14, this))
    }

    override fun onDetachedFromWindow() {
        if (isObserving) {
            ActivityHelper.favoritesLiveData.removeObserver(favoritesObserver)
            isObserving = false
        }
        super.onDetachedFromWindow()
    }
}
