/*
 * A OooOOOO_2 that owns an o0OOO0o of String to OooOOOO_2 entries; equality and hash code both
 * come from that field alone, which keeps them consistent.
 */
package app.model;

import OooOO0.OooO0oo.OooO0OO.OooOOOO_2;
import OooOO0.OooO0oo.OooO0OO.o00oO0O.o0OOO0o;

public final class ValueMap extends OooOOOO_2
{
    public final o0OOO0o<String, OooOOOO_2> map = new o0OOO0o<>();

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ValueMap && ((ValueMap) o).map.equals(map));
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
