package channels

class ChannelHolder(val handler: MessageHandler) {
    /** Handles a message that arrives for its holder. */
    fun interface MessageHandler {
        /**
         * Gets its holder as well, so one handler can serve several holders.
         */
        fun handle(holder: ChannelHolder, message: String)
    }
}
