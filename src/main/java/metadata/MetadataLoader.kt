package metadata

import android.graphics.Typeface
import androidx.emoji2.text.MetadataRepo
import java.nio.ByteBuffer

/**
 * The emoji metadata read from a font file, with the typeface that draws it.
 */
class MetadataLoader(typeface: Typeface, font: ByteBuffer) {
    @JvmField
    val repo: MetadataRepo = MetadataRepo.create(typeface, font)
}
