package util

import java.nio.ByteBuffer

object Utils {
    /** Trace section names are cut to the platform's limit of 127 characters. */
    @JvmStatic
    fun traceLabel(label: String): String = label.take(127)

    /** The font's bytes from their start, for the metadata reader. */
    @JvmStatic
    fun readMetadata(font: ByteBuffer): ByteBuffer = font.duplicate().apply { rewind() }
}
