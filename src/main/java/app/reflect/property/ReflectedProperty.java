/*
 * Abstract property that acts as its own reflected member.
 */
package app.reflect.property;

import runtime.reflection.PropertyMember;
import runtime.reflection.Reflected;
import runtime.reflection.ReflectedMember;

public abstract class ReflectedProperty extends ReflectedBase implements Reflected {

    public ReflectedProperty(Object key, Class type, String signature, String raw, int tag) {
        super(key, type, signature, raw, tag);
    }

    @Override
    public ReflectedMember computeReflected() {
        return this;
    }

    @Override
    public PropertyMember.Getter getGetter() {
        // Delegates to whatever getReflected returns, cast to Reflected.
        return ((Reflected) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object receiver) {
        // Delegates to get with the same receiver.
        return get(receiver);
    }
}
