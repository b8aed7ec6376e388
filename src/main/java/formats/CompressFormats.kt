package formats

import android.graphics.Bitmap

/**
 * An index outside 0..2 finds no compressor, and the call then answers null.
 */
object CompressFormats {
    /** The compressor of each format index that a Flutter call may give. */
    val formats = mapOf(
        0 to BitmapCompressor(Bitmap.CompressFormat.JPEG),
        1 to BitmapCompressor(Bitmap.CompressFormat.PNG),
        2 to BitmapCompressor(Bitmap.CompressFormat.WEBP),
    )
}
