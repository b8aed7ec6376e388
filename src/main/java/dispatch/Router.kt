package dispatch

import events.Event
import player.ChannelMessage

/** Carries what the subscribers of a channel send on to the other side. */
interface Router {
    fun sendMessage(message: ChannelMessage)
    /**
     * Channel subscribers' strings come here; event subscribers' strings go to emitString instead.
     */
    fun emitMessage(message: String)
    fun emitEvent(event: Event)
    fun emitError(error: Exception)
    fun emitString(value: String)
}

class Controller(val router: Router)

class Binding(val controller: Controller)
