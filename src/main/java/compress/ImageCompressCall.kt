package compress

import android.os.Handler
import android.os.Looper
import app.tasks.TaskRunner
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** A Flutter call to compress an image file; its result is answered on the main thread. */
class ImageCompressCall(val methodCall: MethodCall, private val result: MethodChannel.Result) {
    fun reply(value: Any?) {
        // Flutter expects results on the main thread, so this posts instead of replying inline.
        Handler(Looper.getMainLooper()).post(TaskRunner(result, value, 7))
    }
}
