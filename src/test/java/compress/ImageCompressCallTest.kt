/*
 * Runs ImageCompressCall on real JPEGs. One helper writes a red 400x200 image with an orientation
 * tag, and another sends it through TaskRunner and collects the reply once the main looper runs.
 * Each test then checks the decoded size or the EXIF orientation of the bytes that came back.
 */
package compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.os.Looper
import app.tasks.TaskRunner
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayInputStream
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Bitmap encode and decode real pixels, so sizes and EXIF bytes can be
 * checked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCompressCallTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun jpeg(orientation: Int = ExifInterface.ORIENTATION_NORMAL): String {
        val file = tmp.newFile()
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
        return file.path
    }

    private fun compress(
        path: String, width: Int, height: Int, autoRotate: Boolean = false, format: Int = 0,
        keepExif: Boolean = false, minDimension: Int = 0,
    ): ByteArray? {
        val replies = ArrayList<Any?>()
        val args = listOf(path, width, height, 90, 0, autoRotate, format, keepExif, 1, minDimension)
        val call = ImageCompressCall(MethodCall(args), MethodChannel.Result { replies.add(it) })
        TaskRunner(call, RuntimeEnvironment.getApplication(), 6).run()
        // reply posts to the main looper, which Robolectric holds until idle runs it, so no answer
        // may exist yet.
        assertTrue(replies.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        return replies.single() as ByteArray?
    }

    private fun size(bytes: ByteArray?) = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size).let { listOf(it.width, it.height) }

    private fun orientation(bytes: ByteArray?) =
        ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

    @Test
    fun compressesImageToFitBoundsAndRepliesOnMainThread() {
        // fit = min(100/400, 100/200, 1) = 0.25 and minDimension 0 adds nothing, so 400x200
        // becomes 100x50.
        assertEquals(listOf(100, 50), size(compress(jpeg(), 100, 100)))
    }

    @Test
    fun turnsImageByExifOrientationWithBoundsSwapped() {
        // 25x50 follows only with the bounds swapped to 50x100: scale min(50/400, 100/200) = 0.125
        // gives 50x25, and the quarter turn gives 25x50.
        assertEquals(listOf(25, 50), size(compress(jpeg(ExifInterface.ORIENTATION_ROTATE_90), 100, 50, autoRotate = true)))
    }

    @Test
    fun carriesExifOnlyWhenKept() {
        val path = jpeg(ExifInterface.ORIENTATION_ROTATE_90)
        // autoRotate stays off, so the tag read back comes only from the copied APP1 segment;
        // without keepExif, the helper's default of 0 comes back.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, orientation(compress(path, 100, 100, keepExif = true)))
        assertEquals(0, orientation(compress(path, 100, 100)))
    }

    @Test
    fun keepsShorterSideAtMinDimension() {
        // min(100/200, 1) = 0.5 beats the fit of 0.25, so the result is 200x100, beyond the
        // 100x100 bounds.
        assertEquals(listOf(200, 100), size(compress(jpeg(), 100, 100, minDimension = 100)))
    }

    @Test
    fun answersNullForUnknownFormatOrUndecodableFile() {
        // Format 9 has no compressor, and a text file makes decodeFile return null; both must
        // still answer, with null.
        assertNull(compress(jpeg(), 100, 100, format = 9))
        assertNull(compress(tmp.newFile().apply { writeText("not an image") }.path, 100, 100))
    }
}
