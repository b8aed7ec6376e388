/*
 * Holds a Binding, which leads through its Controller to a Router.
 */
package events

import dispatch.Binding

class EventSubscriber(val binding: Binding)
