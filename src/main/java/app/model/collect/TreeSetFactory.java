package app.model.collect;

import OooOO0.OooO0oo.OooO0OO.o00oO0O.OooOo;
import OooOO0.OooO0oo.OooO0OO.o00oO0O.o0Oo0oo;

import java.util.TreeSet;

public class TreeSetFactory implements o0Oo0oo
{
    public TreeSetFactory(OooOo owner) {
    }

    /**
     * Each call returns a new, empty set using natural ordering.
     */
    @Override
    public Object OooO00o() {
        return new TreeSet<>();
    }
}
