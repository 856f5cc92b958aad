/*
 * Deprecated event whose string form is a fixed text, whatever its state.
 */
package app.events.model;

@Deprecated
public class ProgressEvent extends EventBase {

    @Override
    public String toString() {
        return "MtopProgressEvent [seqNo=null, desc=null, size=0, total=0]";
    }
}
