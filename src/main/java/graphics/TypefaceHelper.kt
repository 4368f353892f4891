package graphics

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

object TypefaceHelper {
    @JvmField
    val impl = Impl()

    class Impl {
        /**
         * Builds the typeface of the fetched fonts in style, or null when none can be read.
         */
        @Suppress("RestrictedApi")
        fun createFromFontInfo(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
