/*
 * Callback contract that hands one argument object to a subscriber entry.
 */
package app.events.subscribe;

public interface EventDispatcher {
    void dispatch(SubscriberEntry msg, Object args);
}
