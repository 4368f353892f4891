package emoji

import android.content.Context
import androidx.core.provider.FontsContractCompat
import metadata.MetadataLoader

/**
 * Loads emoji font metadata (TaskRunnable with any id outside 0..15): fetcher gets the font, and
 * the callback hears of the metadata or of the failure.
 */
class FontMetadataLoader(
    @JvmField val context: Context,
    private val fetcher: () -> FontsContractCompat.FontInfo,
) {
    interface Callback {
        fun onLoaded(metadata: MetadataLoader)
        fun onFailed(throwable: Throwable)
    }

    @JvmField
    val lock = Any()

    @JvmField
    var callback: Callback? = null

    fun fetchFontInfo(): FontsContractCompat.FontInfo = fetcher()

    /**
     * Drops the callback, so a finished load reports nothing more.
     */
    fun finish() {
        synchronized(lock) { callback = null }
    }
}
