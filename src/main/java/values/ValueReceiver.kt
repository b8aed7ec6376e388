package values

/** Takes the value of a [common.ValueProvider]. */
fun interface ValueReceiver {
    /**
     * The value may be null, because a ValueProvider can return null.
     */
    fun accept(value: Any?)
}
