package util

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

object FileUtils {
    /**
     * Maps the file behind uri into memory, or returns null when it can't be opened.
     */
    @JvmStatic
    @Suppress("RestrictedApi")
    fun mmap(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)
}
