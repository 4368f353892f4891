/*
 * Acts as a bound function reference whose two-argument invoke is chosen by kind. Kinds 0 and 1
 * pass the receiver as a DatabaseScope, the first argument as a one-argument function and the
 * second as a continuation to a.SuspendCalls.runWhileOpen, and return its result. Any other kind
 * treats the receiver as a FavoriteIconsFragment and the first argument as an Icon. With a picker
 * key of 0 it shows an IconDialog. Otherwise it renders the icon's drawable to a square bitmap and
 * finishes the activity with it as the result.
 */
package androidx.room

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl

import dev.jahir.blueprint.data.models.Icon
import dev.jahir.blueprint.ui.activities.BlueprintActivity
import dev.jahir.blueprint.ui.fragments.dialogs.IconDialog
import favorites.FavoriteIconsFragment

class FunctionReferenceByKind : FunctionReferenceImpl, Function2<Any, Any?, Any?> {
    /**
     * Any value other than 0 or 1 takes the icon path, where the second argument is ignored.
     */
    val kind: Int

    /**
     * The first six parameters go to FunctionReferenceImpl unchanged; kind is the only added
     * state.
     */
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int,
            kind: Int) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any, second: Any?): Any? {
        if (this.kind == 0) {
            return a.SuspendCalls.runWhileOpen(receiver as DatabaseScope, first as Function1<Any?, Any?>, second as Continuation<Any?>)
        }
        if (this.kind == 1) {
            return a.SuspendCalls.runWhileOpen(receiver as DatabaseScope, first as Function1<Any?, Any?>, second as Continuation<Any?>)
        }
        var icon: Icon = first as Icon
        var favoriteIconsFragment: FavoriteIconsFragment = receiver as FavoriteIconsFragment
        var baseActivity: FragmentActivity? = favoriteIconsFragment.activity
        var blueprintActivity: BlueprintActivity? = baseActivity as? BlueprintActivity
        // A null activity or a host that is not a BlueprintActivity yields 0, which selects the
        // dialog path.
        var pickerKey: Int = blueprintActivity?.pickerKey ?: 0
        if (pickerKey == 0) {
            var dialog: IconDialog = IconDialog.create(icon)
            var fragmentActivity: FragmentActivity = favoriteIconsFragment.requireActivity()
            dialog.show(fragmentActivity)
            return Unit
        }
        // Icon picker mode: return the chosen icon to the calling app.
        var activity: FragmentActivity? = favoriteIconsFragment.activity
        // The activity is read again here; without one there is nothing to return a result to, so
        // the call does nothing.
        if (activity == null) {
            return Unit
        }
        try {
            // 192 is the fallback when the launcher size cannot be read or is not positive.
            var iconSize: Int = 192
            try {
                val systemService = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val launcherLargeIconSize: Int = systemService.getLauncherLargeIconSize()
                if (launcherLargeIconSize > 0) {
                    iconSize = launcherLargeIconSize
                }
            } catch (e: Exception) {
            }
            // Clamps the size, e.g. a launcher size of 96 gives 144, 192 stays 192 and 320 gives
            // 256.
            var bitmapSize: Int = iconSize.coerceIn(144, 256)
            // A missing resource throws Resources.NotFoundException, which the outer catch turns
            // into RESULT_CANCELED.
            var drawable: Drawable? = activity.getResources().getDrawable(icon.resId, activity.getTheme())
            if (drawable == null) {
                // The activity closes without an icon.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            } else {
                var bitmap: Bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
                var canvas: Canvas = Canvas(bitmap)
                // Bounds must be set before draw, since a drawable with empty bounds paints
                // nothing; here it fills the whole square.
                drawable.setBounds(0, 0, bitmapSize, bitmapSize)
                drawable.draw(canvas)
                var intent: Intent = Intent()
                intent.putExtra("icon", bitmap)
                // The result carries both the rendered bitmap under "icon" and a resource
                // reference, so the receiver can use either.
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, icon.resId))
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        } catch (e2: OutOfMemoryError) {
            // Allocating the bitmap can exhaust memory; the error is caught so the activity still
            // finishes with RESULT_CANCELED.
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
            return Unit
        } catch (e3: Exception) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
            return Unit
        }
        return Unit
    }
}
