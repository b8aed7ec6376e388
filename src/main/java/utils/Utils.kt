/*
 * Top-level helpers that read a file and log errors under the TaskRunner tag.
 */
package utils

import android.util.Log
import java.io.File

fun readBytes(file: File): ByteArray = file.readBytes()

fun logError(message: String) {
    Log.e("TaskRunner", message)
}
