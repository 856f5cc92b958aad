/*
 * Gson ObjectConstructor that returns a new empty TreeSet on each construct call; natural ordering
 * means added elements must be mutually Comparable.
 */
package app.model.collect;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.TreeSet;

public class TreeSetFactory implements ObjectConstructor
{
    public TreeSetFactory(ConstructorConstructor owner) {
    }

    @Override
    public Object construct() {
        return new TreeSet<>();
    }
}
