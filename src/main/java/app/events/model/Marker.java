/*
 * Tags types by implementation alone; implementers supply no methods.
 */
package app.events.model;

public interface Marker {
    // 空标记接口，没有任何方法
}
