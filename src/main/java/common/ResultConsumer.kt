package common

/** Takes a result that a task hands on. */
fun interface ResultConsumer {
    /**
     * The result may be null, so a consumer must accept null.
     */
    fun accept(result: Any?)
}
