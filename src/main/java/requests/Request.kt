package requests

/**
 * A request without a response needs no key in the queue.
 */
class Request(var response: Response? = null) {

    class Response(private val key: String?, val handle: Handle) {
        /** The key that this request must hold while it is active, or null when it needs none. */
        fun key() = key
    }

    class Handle(val task: Task)

    class Task(private val persistent: Boolean) {
        /** A persistent task keeps its key when its request is put back in the queue. */
        fun isPersistent() = persistent
    }
}
