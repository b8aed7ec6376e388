package formats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import utils.readBytes

/** Compresses an image file into one format through Android's Bitmap. */
class BitmapCompressor(private val format: Bitmap.CompressFormat) {

    fun compress(
        context: Context, path: String, os: OutputStream, width: Int, height: Int, quality: Int,
        rotate: Int, keepExif: Boolean, inSampleSize: Int, minDimension: Int,
    ) {
        // Decoding shrinks by this factor first, and the scaling below applies to the shrunk
        // bitmap.
        val options = BitmapFactory.Options().also { it.inSampleSize = inSampleSize }
        val bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("Cannot decode $path")
        // fit within width x height, never enlarged, and keep the shorter side at minDimension
        val shorter = minOf(bitmap.width, bitmap.height).toFloat()
        val fit = minOf(width / bitmap.width.toFloat(), height / bitmap.height.toFloat(), 1f)
        // 400x200 into 100x100: fit 0.25 gives 100x50; minDimension 100 raises scale to 0.5,
        // giving 200x100.
        val scale = maxOf(fit, minOf(minDimension / shorter, 1f))
        val matrix = Matrix().apply {
            postScale(scale, scale)
            // The turn follows scaling, so 90 or 270 swaps the output's sides.
            postRotate(rotate.toFloat())
        }
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // Only JPEG output keeps EXIF; other formats never read the source file.
        val exif = if (keepExif && format == Bitmap.CompressFormat.JPEG) exifSegment(readBytes(File(path))) else null
        if (exif == null) {
            result.compress(format, quality, os)
            return
        }
        val jpeg = ByteArrayOutputStream().also { result.compress(format, quality, it) }.toByteArray()
        // the APP1 segment goes right after the start-of-image marker
        os.write(jpeg, 0, 2)
        os.write(exif)
        os.write(jpeg, 2, jpeg.size - 2)
    }

    /** The source's APP1 (EXIF) segment, marker and length included, or null when a JPEG has none. */
    private fun exifSegment(bytes: ByteArray): ByteArray? {
        if (bytes.size < 4 || bytes[0] != 0xFF.toByte() || bytes[1] != 0xD8.toByte()) return null
        var i = 2
        while (i + 4 <= bytes.size && bytes[i] == 0xFF.toByte()) {
            val marker = bytes[i + 1].toInt() and 0xFF
            // Big-endian length counts itself: FF E1 00 10 at i=2 ends at 20.
            val end = i + 2 + ((bytes[i + 2].toInt() and 0xFF) shl 8 or (bytes[i + 3].toInt() and 0xFF))
            if (marker == 0xE1) return bytes.copyOfRange(i, minOf(end, bytes.size))
            // Start of scan ends the headers.
            if (marker == 0xDA) return null
            i = end
        }
        return null
    }
}
