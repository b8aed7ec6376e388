/*
 * Carries just an id string, set at construction and never changed.
 */
package sessions

class ChannelEvent(val id: String)
