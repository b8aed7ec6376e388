package sessions

class Session(val holder: SessionHolder)

class SessionHolder(val controller: SessionController)

class SessionController(val manager: SessionManager)

/** The entries of a session, by the id of their [ChannelEvent]. */
class SessionManager {
    val entries = HashMap<String, SessionEntry>()
}

/**
 * Starts inactive; a task given a session and channel event sets it active.
 */
class SessionEntry {
    var active = false
        private set

    fun setActive(active: Boolean) {
        this.active = active
    }
}
