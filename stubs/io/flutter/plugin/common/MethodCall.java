// Stand-in for the Flutter engine's MethodCall, which no registry here serves: only its arguments.
package io.flutter.plugin.common;

public final class MethodCall {

    public final Object arguments;

    /**
     * Flutter's MethodCall also takes a method name.
     */
    public MethodCall(final Object arguments) {
        this.arguments = arguments;
    }

}
