package de.sydevia.tresor.common;

/**
 * A yes/no test on a single entry, returning true for a match.
 */
public interface Predicate<T> {

  boolean test( T entry );

}
