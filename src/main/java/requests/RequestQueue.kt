package requests

/** Requests that run and those that wait; the caller locks the queue around each change. */
class RequestQueue {
    val active = HashSet<Request>()
    val queued = HashSet<Request>()
    val keyed = HashMap<String, Request>()

    /** A queued request becomes active unless another request holds its key, and then holds that key. */
    fun process(request: Request) {
        if (request !in queued) return
        val key = request.response?.key()
        // A request that already holds its key is not blocked; a blocked one simply stays queued.
        if (key != null && keyed[key].let { it != null && it !== request }) return
        queued.remove(request)
        active.add(request)
        if (key != null) keyed[key] = request
    }
}
