/*
 * Single-method generic interface; get returns a value of type C.
 */
package de.sydevia.tresor.presentation.support;

public interface Supplier<C> {
    C get();
}
