// The missing base class of the events in this package (ProgressEvent); its subclasses use no member of it.
package app.events.model;

public class EventBase {
}
