/*
 * Holds a Binding, which leads through its Controller to a Router.
 */
package dispatch

class ChannelSubscriber(val binding: Binding)
