/*
 * Wraps a Flutter MethodChannel.Result in SuccessSink, inside the otherwise empty Results.
 */
package plugin

import io.flutter.plugin.common.MethodChannel

class Results {
    class SuccessSink(val result: MethodChannel.Result)
}
