// Stand-in for the Flutter engine's MethodChannel, which no registry here serves: only the Result
// callback that this library answers.
package io.flutter.plugin.common;

public class MethodChannel {

    /**
     * Flutter's Result also declares error and notImplemented.
     */
    public interface Result {
        void success(Object result);
    }

}
