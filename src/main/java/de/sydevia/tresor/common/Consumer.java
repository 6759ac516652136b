/*
 * Callback that takes one value and returns nothing, used by Optional.
 */
package de.sydevia.tresor.common;

public interface Consumer<T> {

  void accept( T t );

}
