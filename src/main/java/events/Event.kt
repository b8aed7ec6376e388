/*
 * A stateless type; Router.emitEvent takes instances of it.
 */
package events

class Event
