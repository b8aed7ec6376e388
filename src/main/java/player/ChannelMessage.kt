/*
 * A stateless message type that Router.sendMessage takes as its argument.
 */
package player

class ChannelMessage
