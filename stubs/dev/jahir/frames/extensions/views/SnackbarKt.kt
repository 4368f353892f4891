// Stand-in for the dashboard base library's snackbar callbacks (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.extensions.views

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

object SnackbarKt {
    @JvmStatic fun a(snackbar: Snackbar) = snackbar.dismiss()
    @JvmStatic fun b(snackbar: Snackbar) = snackbar.show()
    @JvmStatic fun c(snackbar: Snackbar): Snackbar = snackbar.setDuration(BaseTransientBottomBar.LENGTH_SHORT)
    @JvmStatic fun d(snackbar: Snackbar): Snackbar = snackbar.setDuration(BaseTransientBottomBar.LENGTH_LONG)
    @JvmStatic fun e(snackbar: Snackbar): Snackbar = snackbar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE)
    @JvmStatic fun f(snackbar: Snackbar): Snackbar = snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
}
