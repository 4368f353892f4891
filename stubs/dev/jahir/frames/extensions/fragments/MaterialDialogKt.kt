// Stand-in for the dashboard base library's dialog button callbacks (dev.jahir.frames), which no
// registry here serves.
package dev.jahir.frames.extensions.fragments

import android.content.DialogInterface

object MaterialDialogKt {
    @JvmStatic fun b(dialog: DialogInterface) = dialog.dismiss()
    @JvmStatic fun c(dialog: DialogInterface) = dialog.cancel()
    @JvmStatic fun m(dialog: DialogInterface) = dialog.dismiss()
    @JvmStatic fun n(dialog: DialogInterface) = dialog.cancel()
    @JvmStatic fun t(dialog: DialogInterface) = dialog.dismiss()
    @JvmStatic fun u(dialog: DialogInterface) = dialog.cancel()
}
