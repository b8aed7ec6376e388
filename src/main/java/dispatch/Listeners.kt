/*
 * Declares the empty ListenerHolder type, which holds no state of its own.
 */
package dispatch

class Listeners {
    class ListenerHolder
}
