package exif

import android.media.ExifInterface
import java.io.InputStream

/** Reads the EXIF data of an image. */
class ExifReader(input: InputStream) {
    private val exif = ExifInterface(input)

    /** The turn in degrees that the orientation tag asks for. */
    fun orientation() = when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        // Only the three pure turns count; flips, transposes and a missing tag give 0.
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
