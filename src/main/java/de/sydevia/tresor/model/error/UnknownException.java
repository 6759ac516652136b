/*
 * A TresorException with no message or cause, built through the base's no-argument constructor.
 */
package de.sydevia.tresor.model.error;

public class UnknownException extends TresorException {
}
