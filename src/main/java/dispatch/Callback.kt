package dispatch

/** Work that a task runs for a [Listeners.ListenerHolder]. */
fun interface Callback {
    /**
     * Takes and returns nothing, so any outcome must come through side effects.
     */
    fun call()
}
