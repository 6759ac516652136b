/*
 * Converts one value of type A into type S, as Optional.map does.
 */
package de.sydevia.tresor.common;

public interface Mapper<A, S> {
  S apply( A value );
}
