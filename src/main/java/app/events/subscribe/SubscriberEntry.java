// The missing subscriber entry that EventDispatcher hands on; nothing reads a member of it.
package app.events.subscribe;

public class SubscriberEntry {
}
