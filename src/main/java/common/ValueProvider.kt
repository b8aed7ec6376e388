package common

/** Gives the value that a task passes to a [values.ValueReceiver]. */
fun interface ValueProvider {
    /**
     * The value may be null, so a receiver must accept null.
     */
    fun value(): Any?
}
