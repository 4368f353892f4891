/*
 * Handles results for the icon picker activity in one of two modes, chosen by kind. When kind is
 * 0, the result is an IconItem: the handler draws its drawable into a square bitmap, puts that
 * bitmap together with a resource URI and a shortcut icon resource into the result intent, and
 * finishes the activity with RESULT_OK. Any failure along that path finishes the activity with
 * RESULT_CANCELED instead. For any other kind, the result is a list: the handler stores it as the
 * activity's favorites and runs the current search text through filterIcons again.
 */
package app.iconpicker

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bridania.sticlothemed.IconPickerActivity

class IconPickerHandler(
    val activity: IconPickerActivity,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {

        when (kind) {

            // Every exit from this branch calls setResult and then finish on the activity.
            0 -> {
                // ICON PICKED

                val item = result as IconItem

                val noResultCode = Activity.RESULT_CANCELED

                val resId = item.resId

                // Used when the launcher icon size is zero or negative, or when reading it throws
                // an Exception.
                var baseSize = 192

                try {
                    val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val size = am.launcherLargeIconSize
                    if (size > 0) baseSize = size
                } catch (e: Exception) {
                } catch (e: OutOfMemoryError) {
                    activity.setResult(noResultCode)
                    activity.finish()
                    return
                }

                try {
                    val minSize = 144
                    val maxSize = 256
                    // A size of 96 becomes 144, 192 stays 192, and 320 becomes 256.
                    val targetSize = baseSize.coerceIn(minSize, maxSize)

                    var drawable: Drawable? = null

                    try {
                        drawable = activity.resources.getDrawable(resId, activity.theme)
                    } catch (e: Exception) {}

                    if (drawable == null) {
                        activity.setResult(noResultCode)
                        activity.finish()
                        return
                    }

                    val bmp = Bitmap.createBitmap(
                        targetSize,
                        targetSize,
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bmp)
                    drawable.setBounds(0, 0, targetSize, targetSize)
                    drawable.draw(canvas)

                    // The limit is 512,000 bytes, and ARGB_8888 takes 4 bytes per pixel.
                    val byteLimit = 500 * 1024
                    if (bmp.byteCount > byteLimit) {
                        activity.setResult(noResultCode)
                        activity.finish()
                        bmp.recycle()
                        return
                    }

                    val result = Intent()
                    result.data = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(activity.packageName)
                        .appendPath(resId.toString())
                        .build()

                    result.putExtra("icon", bmp)

                    val shortcut = Intent.ShortcutIconResource.fromContext(activity, resId)
                    result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcut)

                    activity.setResult(Activity.RESULT_OK, result)
                    activity.finish()
                    return

                } catch (e: OutOfMemoryError) {
                } catch (e: Exception) {
                }

                activity.setResult(noResultCode)
                activity.finish()
            }

            else -> {
                // LIST UPDATED: store it and re-apply the current search

                val list = result as ArrayList<*>?

                val items = (list ?: emptyList<Any?>()).toList()

                // A null list is stored as an empty list.
                activity.favoriteIds = items

                // Filtering again with the current text makes the visible list reflect the new
                // favorites.
                val query = activity.searchBox.text?.toString()
                activity.filterIcons(query)
            }
        }
    }
}
