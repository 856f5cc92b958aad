/*
 * Marker interface with no members, generic over non-null item types.
 */
package app.type.binding

interface Linkable<T : Any>
