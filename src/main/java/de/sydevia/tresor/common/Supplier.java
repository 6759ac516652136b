/*
 * Produces a value on demand, called lazily by Optional's fallback methods.
 */
package de.sydevia.tresor.common;

public interface Supplier<T> {
  T get();
}
