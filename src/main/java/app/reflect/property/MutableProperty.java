/*
 * Abstract property reference that adds a setter to get; its constructors forward to PropertyRef.
 */
package app.reflect.property;

import runtime.reflection.PropertyBase;
import runtime.reflection.Writable;

public abstract class MutableProperty extends PropertyRef {

    public MutableProperty(PropertyBase p, String require, String raw) {
        // The receiver is NO_RECEIVER, the owner class comes from casting p to ClassOwner, and the
        // tag is 0 for Writable properties, else 1.
        super(ReferenceBase.NO_RECEIVER, ((ClassOwner) p).ownerClass(), require, raw, p instanceof Writable ? 0 : 1);
    }

    public MutableProperty(Class type, String signature, String raw, int tag) {
        super(ReferenceBase.NO_RECEIVER, type, signature, raw, tag);
    }

    public MutableProperty(Object key, Class type, String signature, String raw, int tag) {
        super(key, type, signature, raw, tag);
    }

    @Override
    public abstract Object get();

    public abstract void set(Object value);
}
